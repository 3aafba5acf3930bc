package net.duohuo.magappx.subscription.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.fragment.SubscriptionContentFragment;

/** The subscription messages: the subscribed accounts with their unread notifications, over the 关注 page. */
public class SubscriptionMsgIndexActivity extends MagBaseActivity {
    private ViewGroup boxV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_msg_index);
        setTitle("订阅号消息");
        boxV = findViewById(R.id.msg_box);
        if (savedInstanceState == null) {
            SubscriptionContentFragment fragment = new SubscriptionContentFragment();
            Bundle args = new Bundle();
            // homePosition is -1 here rather than a bottom tab index.
            args.putInt("homePosition", -1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, fragment).commit();
        }
        // Fetches new notifications, then draws the accounts.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return, the accounts and unread counts are redrawn from DhDB; no new notifications
        // are fetched.
        showDepartments();
    }

    public void getData() {
        getData(1);
    }

    /** Takes new notifications of the subscribed accounts into DhDB page by page, then shows the accounts with their unread counts. */
    private void getData(final int p) {
        Net net = Net.url(API.Subscription.noticeList);
        // Pages start at 1 and go up until one comes back empty.
        net.param("p", p);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                DhDB db = Ioc.get(DhDB.class);
                for (CommunityDbBean bean : result.getList().toJavaList(CommunityDbBean.class)) {
                    // Saves only ids not yet in DhDB, so a stored row and its is_read are left as
                    // they are.
                    if (db.queryList(CommunityDbBean.class, "id = ?", bean.id).isEmpty()) db.save(bean);
                }
                // Only the empty last page leads to drawing the accounts.
                if (result.getList().isEmpty()) showDepartments();
                else getData(p + 1);
            }
        });
    }

    private void showDepartments() {
        Net net = Net.url(API.Subscription.departmentList);
        net.param("is_care", "1");
        // Up to 50 subscribed accounts come in one request.
        net.param("step", 50);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Rows are rebuilt on every call, so repeated calls add no duplicates.
                boxV.removeAllViews();
                for (int i = 0; i < result.getList().size(); i++) {
                    // Final so the row's click opens this row's account.
                    final JSONObject item = result.getList().getJSONObject(i);
                    View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_subscription_msg_index, boxV, false);
                    ((FrescoImageView) row.findViewById(R.id.head)).loadView(item.getString("pic_url"), R.color.image_def, true);
                    ((TextView) row.findViewById(R.id.name)).setText(item.getString("name"));
                    // Unread means stored notifications with is_read 0 whose assistant_id is this
                    // account's id; the badge hides at 0.
                    int unread = Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "is_read = 0 and assistant_id = ?", item.getString("id")).size();
                    TextView countV = row.findViewById(R.id.count);
                    countV.setText(String.valueOf(unread));
                    countV.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), SubsriptionMsgNotifyActivity.class).putExtra("subcriptionId", item.getString("id")));
                        }
                    });
                    boxV.addView(row);
                }
            }
        });
    }
}
