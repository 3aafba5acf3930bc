/*
 * Shows one community notification with its time and body. A plain body is shown as is. When
 * is_json is 1, the body is parsed into AssistantContentBean, and its description plus one line
 * per extra key/value pair are rendered as HTML.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.AssistantContentBean;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.util.TimeStampUtil;

/** A notification of a subscription account: its text (or its JSON content's description and details) and time. */
public class SubscriptionNotifyDataView extends DataView<CommunityDbBean> {
    private final TextView timeV;
    private final TextView contentV;

    public SubscriptionNotifyDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_subscription_notify, null));
        timeV = getRootView().findViewById(R.id.time);
        contentV = getRootView().findViewById(R.id.content);
    }

    @Override
    public void bindView(CommunityDbBean bean) {
        // create_time is in seconds and is scaled to milliseconds, e.g. 60 becomes 60000.
        timeV.setText(TimeStampUtil.getTime(bean.create_time * 1000L));
        if (bean.is_json != 1) {
            contentV.setText(bean.content);
            return;
        }
        AssistantContentBean content = JSON.parseObject(bean.content, AssistantContentBean.class);
        // A null description starts the text empty instead of with "null".
        StringBuilder text = new StringBuilder(content.getDes() == null ? "" : content.getDes());
        if (content.getExtra_info() != null) {
            for (AssistantContentBean.ExtraInfoBean info : content.getExtra_info()) {
                // Each extra entry becomes its own line. For example, des "A" with key "x" and val
                // "y" gives "A<br/>x: y", shown as two lines.
                text.append("<br/>").append(info.getKey()).append(": ").append(info.getVal());
            }
        }
        contentV.setText(Html.fromHtml(text.toString()));
    }
}
