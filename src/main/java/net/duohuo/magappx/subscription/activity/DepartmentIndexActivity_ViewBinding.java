/*
 * Attaches the views of a DepartmentIndexActivity's layout to the activity's fields and routes
 * clicks on two of them to activity methods. The constructor finds each required view under a root
 * view and casts it to the field's type. It keeps the two clickable views in its own fields so
 * that unbind can remove their listeners. unbind nulls every field it set, and it may run only
 * once, because the cleared target makes a second call throw.
 */
package net.duohuo.magappx.subscription.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.StickyNavLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class DepartmentIndexActivity_ViewBinding implements Unbinder {
  private DepartmentIndexActivity target;

  private View attentionView;

  private View chatView;

  /**
   * Uses the window's decor view as the root, so every id below must exist somewhere in the
   * activity's view hierarchy.
   */
  public DepartmentIndexActivity_ViewBinding(DepartmentIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartmentIndexActivity_ViewBinding(
          final DepartmentIndexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.tabBox = Utils
            .findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabBox'", 
            MagicIndicator.class);
    target.viewPager = Utils
        .findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'",
            ViewPager.class);
    target.stickyNavLayout = Utils
        .findRequiredViewAsType(source, R.id.sticky, "field 'stickyNavLayout'",
            StickyNavLayout.class);
    target.headV = Utils
        .findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    target.bgV = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bgV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TextView.class);
    // One local is reused for both clickable views, because each needs the raw view and also the
    // cast field.
    View view;
    view = Utils.findRequiredView(source, R.id.attention, "field 'attentionV' and method 'onAttention'");
    target.attentionV = Utils.castView(view, R.id.attention, "field 'attentionV'", TextView.class);
    // Kept here because unbind needs the view to detach the listener after the activity's own
    // field has been nulled.
    attentionView = view;
    // The debouncing listener ignores rapid repeated taps before forwarding a click to
    // onAttention.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttention(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'chatV' and method 'toChat'");
    target.chatV = Utils.castView(view, R.id.chat, "field 'chatV'", TextView.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChat(p0);
      }
    });
    target.topboxV = Utils.findRequiredViewAsType(source, R.id.topbox, "field 'topboxV'", 
            ViewGroup.class);
  }

  @Override
  public void unbind() {
    DepartmentIndexActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a repeated unbind reaches the exception above.
    this.target = null;

    target.tabBox = null;
    target.viewPager = null;
    target.stickyNavLayout = null;
    target.headV = null;
    target.bgV = null;
    target.nameV = null;
    target.desV = null;
    target.attentionV = null;
    target.chatV = null;
    target.topboxV = null;

    // Removing the listeners drops the anonymous classes' hold on the target activity.
    attentionView.setOnClickListener(null);
    attentionView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
