/*
 * Binds the views of a coupon chat row to the fields of a CouponHolder and later clears them. The
 * constructor looks up each required view by id under source and stores it in the holder; unbind
 * nulls the same fields. The ids time and title come from butterknife.R, and the rest come from
 * the app's R.
 */
package net.duohuo.magappx.subscription.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class SubscriptionChatAdapter$CouponHolder_ViewBinding implements Unbinder {
  private SubscriptionChatAdapter.CouponHolder target;

  public SubscriptionChatAdapter$CouponHolder_ViewBinding(SubscriptionChatAdapter.CouponHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view is not of the given type.
    // The quoted text names the field in that error.
    target.tagV = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagV'", TextView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.timeV = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'timeV'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleV'", TextView.class);
    target.keyValueV = Utils.findRequiredViewAsType(source, R.id.keyValue, "field 'keyValueV'", TextView.class);
    target.chatTimeV = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'chatTimeV'", TextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionChatAdapter.CouponHolder target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagV = null;
    target.picV = null;
    target.timeV = null;
    target.titleV = null;
    target.keyValueV = null;
    target.chatTimeV = null;
    target.desV = null;
  }
}
