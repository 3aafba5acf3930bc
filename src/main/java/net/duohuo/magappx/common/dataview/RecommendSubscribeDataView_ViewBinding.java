/*
 * Binding helper that fills the RecommendSubscribeDataView's grey colour and RecyclerView fields
 * from a source view and clears the view field again on unbind.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class RecommendSubscribeDataView_ViewBinding implements Unbinder {

    private RecommendSubscribeDataView target;

    public RecommendSubscribeDataView_ViewBinding(RecommendSubscribeDataView target, View source) {
        this.target = target;

        // Resources
        Context context = source.getContext();
        // The colour is resolved once, from the source view's context, when the binding is made.
        target.grey_light = ContextCompat.getColor(context, R.color.grey_light);

        // A required lookup, so a layout without this id fails here rather than leaving the field
        // null.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        RecommendSubscribeDataView target = this.target;
        // unbind works only once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
    }
}
