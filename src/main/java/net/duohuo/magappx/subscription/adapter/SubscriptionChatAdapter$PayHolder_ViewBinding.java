/*
 * Binds the views of a payment chat row to a PayHolder: tag, time, title, subtitle, key value and
 * chat time. The constructor fills these fields from source, and unbind nulls them once. Here time
 * and title are looked up in butterknife.R, and the other ids in the app's R.
 */
package net.duohuo.magappx.subscription.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class SubscriptionChatAdapter$PayHolder_ViewBinding implements Unbinder {
  private SubscriptionChatAdapter.PayHolder target;

  public SubscriptionChatAdapter$PayHolder_ViewBinding(SubscriptionChatAdapter.PayHolder target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this throw, so the row layout must contain
    // every id used here.
    target.tagV = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagV'", TextView.class);
    target.timeV = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'timeV'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleV'", TextView.class);
    target.subtitleV = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleV'", TextView.class);
    target.keyValueV = Utils.findRequiredViewAsType(source, R.id.keyValue, "field 'keyValueV'", TextView.class);
    target.chatTimeV = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'chatTimeV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionChatAdapter.PayHolder target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagV = null;
    target.timeV = null;
    target.titleV = null;
    target.subtitleV = null;
    target.keyValueV = null;
    target.chatTimeV = null;
  }
}
