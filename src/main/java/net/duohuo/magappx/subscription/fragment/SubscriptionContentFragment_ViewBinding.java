/*
 * Connects a SubscriptionContentFragment to its layout. The constructor finds the tab indicator,
 * pager and navigation bar by id and assigns them to the fragment's fields, and unbind clears
 * them.
 */
package net.duohuo.magappx.subscription.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.NavibarView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubscriptionContentFragment_ViewBinding implements Unbinder {
  private SubscriptionContentFragment target;

  @UiThread
  public SubscriptionContentFragment_ViewBinding(SubscriptionContentFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pageView'", ViewPager.class);
    target.navibarView = Utils.findRequiredViewAsType(source, R.id.navibar, "field 'navibarView'", NavibarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionContentFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared before the fields are nulled.
    // The fragment must not touch these views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.pageView = null;
    target.navibarView = null;
  }
}
