/*
 * Connects IndexMainBodyFragment's annotated fields to its layout. The constructor looks up each
 * view by id in the source view, failing on a missing id or wrong type, and reads grey_bg from the
 * source's context. unbind clears the view fields once.
 */
package net.duohuo.magappx.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndexMainBodyFragment_ViewBinding implements Unbinder {
  private IndexMainBodyFragment target;

  public IndexMainBodyFragment_ViewBinding(IndexMainBodyFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page, "field 'pageView'", ViewPager.class);
    target.indexTabShadowV = Utils.findRequiredView(source, R.id.index_tab_shadow, "field 'indexTabShadowV'");
    target.shadowLeftV = Utils.findRequiredView(source, R.id.shadow_left, "field 'shadowLeftV'");
    target.shadowRightV = Utils.findRequiredView(source, R.id.shadow_right, "field 'shadowRightV'");
    target.magicIndicator_bg = Utils.findRequiredView(source, R.id.magicIndicator_bg, "field 'magicIndicator_bg'");
    target.moreV = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreV'", ImageView.class);

    Context context = source.getContext();
    target.grey_bg = ContextCompat.getColor(context, R.color.grey_bg);
  }

  @Override
  public void unbind() {
    IndexMainBodyFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the grey_bg colour value stays set.
    target.magicIndicator = null;
    target.pageView = null;
    target.indexTabShadowV = null;
    target.shadowLeftV = null;
    target.shadowRightV = null;
    target.magicIndicator_bg = null;
    target.moreV = null;
  }
}
