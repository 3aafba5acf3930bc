/*
 * Binds the views of a large single-picture chat row to a SinglePicBigHolder, and nulls them in
 * unbind. Since butterknife.R is imported, title and time resolve there. pic, keyValue and
 * chat_time_tv are qualified with the app's R.
 */
package net.duohuo.magappx.subscription.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;

public class SubscriptionChatAdapter$SinglePicBigHolder_ViewBinding implements Unbinder {
  private SubscriptionChatAdapter.SinglePicBigHolder target;

  public SubscriptionChatAdapter$SinglePicBigHolder_ViewBinding(SubscriptionChatAdapter.SinglePicBigHolder target,
      View source) {
    this.target = target;

    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TextView.class);
    // Fails at bind time if the pic view is missing or is not a FrescoImageView, not later when
    // the holder uses it.
    target.picV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.pic, "field 'picV'", FrescoImageView.class);
    target.keyValueV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.keyValue, "field 'keyValueV'", TextView.class);
    target.chatTimeV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.chat_time_tv, "field 'chatTimeV'", TextView.class);
    target.timeV = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionChatAdapter.SinglePicBigHolder target = this.target;
    // Only one unbind is allowed; target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleV = null;
    target.picV = null;
    target.keyValueV = null;
    target.chatTimeV = null;
    target.timeV = null;
  }
}
