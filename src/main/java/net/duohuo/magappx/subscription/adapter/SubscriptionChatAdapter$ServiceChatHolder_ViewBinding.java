/*
 * Binds a service chat row to a ServiceChatHolder. Most fields come in pairs, one for the other
 * party and one for me: avatar, text, bubble layout, mail layout and picture. There are also a
 * time label with its enclosing layout and a single-picture box. The constructor fills all
 * fourteen fields from source, and unbind nulls the same fields once. Every lookup is required, so
 * the row layout must contain both sides' views even when only one side is shown.
 */
package net.duohuo.magappx.subscription.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class SubscriptionChatAdapter$ServiceChatHolder_ViewBinding implements Unbinder {
  private SubscriptionChatAdapter.ServiceChatHolder target;

  public SubscriptionChatAdapter$ServiceChatHolder_ViewBinding(SubscriptionChatAdapter.ServiceChatHolder target,
      View source) {
    this.target = target;

    // The "other" group is avatar, text, chat layout and mail layout. The "me" group that follows
    // uses the same four kinds of view under me-suffixed ids.
    target.chatAvatarOther = Utils.findRequiredViewAsType(source, R.id.chat_avatar_other, "field 'chatAvatarOther'", SimpleDraweeView.class);
    target.chatTvOther = Utils.findRequiredViewAsType(source, R.id.chat_tv_other, "field 'chatTvOther'", TextView.class);
    target.chatLlOther = Utils.findRequiredViewAsType(source, R.id.chat_ll_other, "field 'chatLlOther'", LinearLayout.class);
    target.mailOtherLl = Utils.findRequiredViewAsType(source, R.id.mail_other_ll, "field 'mailOtherLl'", LinearLayout.class);
    target.chatTvMe = Utils.findRequiredViewAsType(source, R.id.chat_tv_me, "field 'chatTvMe'", TextView.class);
    target.chatLlMe = Utils.findRequiredViewAsType(source, R.id.chat_ll_me, "field 'chatLlMe'", LinearLayout.class);
    target.chatAvatarMe = Utils.findRequiredViewAsType(source, R.id.chat_avatar_me, "field 'chatAvatarMe'", SimpleDraweeView.class);
    target.mailMeLl = Utils.findRequiredViewAsType(source, R.id.mail_me_ll, "field 'mailMeLl'", LinearLayout.class);
    target.chatPicOtherV = Utils.findRequiredViewAsType(source, R.id.chat_pic_other, "field 'chatPicOtherV'", FrescoImageView.class);
    target.chatPicMeV = Utils.findRequiredViewAsType(source, R.id.chat_pic_me, "field 'chatPicMeV'", FrescoImageView.class);
    // chatTimeV is the text view chat_time_tv, while chatTimeLayoutV is the LinearLayout chat_time
    // that wraps it.
    target.chatTimeV = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'chatTimeV'", TextView.class);
    target.chatTimeLayoutV = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTimeLayoutV'", LinearLayout.class);
    // The box is fetched without a type check and stored as a plain View. The picture inside it is
    // typed as FrescoImageView.
    target.assistantSinglePicBoxV = Utils.findRequiredView(source, R.id.assistant_single_pic_box, "field 'assistantSinglePicBoxV'");
    target.assistantSinglePicV = Utils.findRequiredViewAsType(source, R.id.assistant_single_pic, "field 'assistantSinglePicV'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    SubscriptionChatAdapter.ServiceChatHolder target = this.target;
    // The first unbind nulls target, so a second call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatAvatarOther = null;
    target.chatTvOther = null;
    target.chatLlOther = null;
    target.mailOtherLl = null;
    target.chatTvMe = null;
    target.chatLlMe = null;
    target.chatAvatarMe = null;
    target.mailMeLl = null;
    target.chatPicOtherV = null;
    target.chatPicMeV = null;
    target.chatTimeV = null;
    target.chatTimeLayoutV = null;
    target.assistantSinglePicBoxV = null;
    target.assistantSinglePicV = null;
  }
}
