/*
 * Binding helper that fills the pager, icon box, card container and dot view fields of
 * RecommendSubscribeSimpleDataView from a source view and clears them again on unbind.
 */
package net.duohuo.magappx.common.dataview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.PageDotView;

public class RecommendSubscribeSimpleDataView_ViewBinding implements Unbinder {

    private RecommendSubscribeSimpleDataView target;

    public RecommendSubscribeSimpleDataView_ViewBinding(RecommendSubscribeSimpleDataView target, View source) {
        this.target = target;

        // All four lookups are required, so a layout missing any of these ids fails right here
        // instead of leaving a field null.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
        target.iconBoxV = Utils.findRequiredView(source, R.id.icon_box, "field 'iconBoxV'");
        target.iconScrollItemV = Utils.findRequiredView(source, R.id.icon_scroll_item, "field 'iconScrollItemV'");
        target.dotView = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dotView'", PageDotView.class);

    }

    @Override
    public void unbind() {
        RecommendSubscribeSimpleDataView target = this.target;
        // unbind can run only once; target is nulled first, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the data view's references to the bound views.
        target.mPager = null;
        target.iconBoxV = null;
        target.iconScrollItemV = null;
        target.dotView = null;        

    }
}
