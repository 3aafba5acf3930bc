/*
 * Binds one subscription account from a JSONObject and lets the user toggle its subscription. A
 * tap on the row follows the app URL scheme to the account's home by its "id". The button first
 * requires login, then sends the flipped care status to the server. Only on success does it write
 * that status back into the JSON and redraw. The JSONObject's "is_care" value drives both the
 * label and the next request.
 */
package net.duohuo.magappx.subscription.dataview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.login.UserApi;

/** A subscription account row: picture, name, description and 订阅/已订阅; a tap opens its home. */
public class SubScriptionRightDataView extends DataView<JSONObject> {
    private final FrescoImageView headV;
    private final TextView nameV;
    private final TextView desV;
    private final TextView attentionV;

    public SubScriptionRightDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_subscription_department, null));
        headV = getRootView().findViewById(R.id.head);
        nameV = getRootView().findViewById(R.id.name);
        desV = getRootView().findViewById(R.id.des);
        attentionV = getRootView().findViewById(R.id.attention);
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getContext(), UrlScheme.appcode + "://departmentHome?subscriptionId=" + getData().getString("id"));
            }
        });
        attentionV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the login check receives it cast as
                // one.
                UserApi.afterLogin((Activity) getContext(), new UserApi.LoginCallBack() {
                    @Override
                    public void onLogin() {
                        final JSONObject item = getData();
                        // "1" means subscribed, so "-1" is sent to cancel. Any other value,
                        // including a missing one, sends "1".
                        final String care = "1".equals(item.getString("is_care")) ? "-1" : "1";
                        Net net = Net.url(API.Subscription.setCare);
                        net.param("department_id", item.getString("id"));
                        net.param("care_status", care);
                        net.get(new Task<Result>() {
                            @Override
                            public void onResult(Result result) {
                                if (result.success()) {
                                    // The item captured when the request started is updated even
                                    // if this row now shows another item, so the list data stays
                                    // correct.
                                    item.put("is_care", care);
                                    // Redraw only when the row still holds that object; a recycled
                                    // row now showing a different account is left alone.
                                    if (item == getData()) bindView(item);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void bindView(JSONObject item) {
        headV.loadView(item.getString("pic_url"), R.color.image_def, true);
        nameV.setText(item.getString("name"));
        desV.setText(item.getString("des"));
        boolean cared = "1".equals(item.getString("is_care"));
        attentionV.setText(cared ? "已订阅" : "订阅");
        attentionV.setBackgroundResource(cared ? R.drawable.btn_rectangle_grey_border : R.drawable.btn_rectangle_link);
    }
}
