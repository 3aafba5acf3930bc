/*
 * Fills a box with one avatar-and-name cell for each account in a JSONArray. Each cell opens that
 * account's home through the app URL scheme by its "id". A fixed "more" control opens
 * MySubscriptionActivity. Every bind rebuilds the cells from scratch, so the box mirrors the
 * latest array.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.subscription.activity.MySubscriptionActivity;

/** The strip of subscribed accounts, each opening its home, with an entry to my subscriptions. */
public class SubscriptionDepartmentDataView extends DataView<JSONArray> {
    private final ViewGroup boxV;

    public SubscriptionDepartmentDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_department, null));
        boxV = getRootView().findViewById(R.id.department_box);
        getRootView().findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MySubscriptionActivity.class));
            }
        });
    }

    @Override
    public void bindView(JSONArray list) {
        // Clearing first keeps repeated binds from stacking old cells; an empty array leaves the
        // box empty.
        boxV.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each cell's listener keeps its own item and reads the id from it at click time.
            final JSONObject item = list.getJSONObject(i);
            // Inflating against boxV with attach false gives the cell the box's layout parameters,
            // while addView below does the single attach.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_subscription_head, boxV, false);
            ((FrescoImageView) view.findViewById(R.id.head)).loadView(item.getString("pic_url"), R.color.image_def, true);
            ((TextView) view.findViewById(R.id.name)).setText(item.getString("name"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlScheme.toUrl(getContext(), UrlScheme.appcode + "://departmentHome?subscriptionId=" + item.getString("id"));
                }
            });
            boxV.addView(view);
        }
    }
}
