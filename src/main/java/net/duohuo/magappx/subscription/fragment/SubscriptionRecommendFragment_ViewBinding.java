/*
 * Connects SubscriptionRecommendFragment's listView field to the MagListView with id listview and
 * releases it again on unbind.
 */
package net.duohuo.magappx.subscription.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class SubscriptionRecommendFragment_ViewBinding implements Unbinder {
  private SubscriptionRecommendFragment target;

  public SubscriptionRecommendFragment_ViewBinding(SubscriptionRecommendFragment target, View source) {
    this.target = target;

    // Required lookup: it throws when the view is absent or not a MagListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
  }

  @Override
  public void unbind() {
    SubscriptionRecommendFragment target = this.target;
    // Unbind may run only once; the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
