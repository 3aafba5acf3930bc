/*
 * Connects a SubscriptionTreeFragment to its layout, binding the group list and the department
 * list by id in the constructor and nulling both in unbind.
 */
package net.duohuo.magappx.subscription.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class SubscriptionTreeFragment_ViewBinding implements Unbinder {
  private SubscriptionTreeFragment target;

  @UiThread
  public SubscriptionTreeFragment_ViewBinding(SubscriptionTreeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class; listright must be
    // a MagListView, not just any ListView.
    target.listLeft = Utils.findRequiredViewAsType(source, R.id.listleft, "field 'listLeft'", ListView.class);
    target.listRight = Utils.findRequiredViewAsType(source, R.id.listright, "field 'listRight'", MagListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionTreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLeft = null;
    target.listRight = null;
  }
}
