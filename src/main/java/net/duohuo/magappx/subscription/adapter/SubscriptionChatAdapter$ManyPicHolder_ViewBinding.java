/*
 * Binds the views of a multi-picture chat row to a ManyPicHolder, and clears them again in unbind.
 * Because butterknife.R is imported, the unqualified R.id.title resolves there, while the other
 * ids are qualified with the app's R.
 */
package net.duohuo.magappx.subscription.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;

public class SubscriptionChatAdapter$ManyPicHolder_ViewBinding implements Unbinder {
  private SubscriptionChatAdapter.ManyPicHolder target;

  public SubscriptionChatAdapter$ManyPicHolder_ViewBinding(SubscriptionChatAdapter.ManyPicHolder target,
      View source) {
    this.target = target;

    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TextView.class);
    target.picV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.pic_first, "field 'picV'", FrescoImageView.class);
    // findRequiredView applies no type check, so picBoxV holds a plain View, unlike the typed
    // lookups around it.
    target.picBoxV = Utils.findRequiredView(source, net.duohuo.magapp.R.id.pic_box, "field 'picBoxV'");
    target.chatTimeV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.chat_time_tv, "field 'chatTimeV'", TextView.class);
    target.smallPicBoxV = Utils.findRequiredViewAsType(source, net.duohuo.magapp.R.id.small_pic_box, "field 'smallPicBoxV'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionChatAdapter.ManyPicHolder target = this.target;
    // Nulling target before clearing the fields makes any repeated unbind fail here, not silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleV = null;
    target.picV = null;
    target.picBoxV = null;
    target.chatTimeV = null;
    target.smallPicBoxV = null;
  }
}
