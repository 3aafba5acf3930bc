/*
 * Shows a list of search results: either matching subscription accounts or matching content,
 * depending on the type extra, with the key extra as the query. onCreate adds a header whose title
 * text depends on that choice. It then builds an adapter for the matching endpoint and row view,
 * sets its empty state, starts a refresh and attaches it to the list.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.Extra;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoDataView;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

public class MoreSearchResultActivity extends MagBaseActivity{
    @Extra(def = "")
    String key;

    @Extra
    String type;

    @BindView(R.id.listview)
    MagListView listView;

    /**
     * Only DEPARTMENT_TYPE is tested below, so CONTENT_TYPE, any other value and an empty type all
     * take the content branch.
     */
    public static final String CONTENT_TYPE = "2";
    public static final String DEPARTMENT_TYPE = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_search);
        setTitle("订阅号消息");
        // Inflated with a null parent, so any layout parameters on the header's root are not
        // applied.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_subscription_list_related,null);
        // Hides the line and more views of the header and keeps its text view for the section
        // title.
        headView.findViewById(R.id.line).setVisibility(View.GONE);
        headView.findViewById(R.id.more).setVisibility(View.GONE);
        TextView titleV= headView.findViewById(R.id.text);
        listView.addHeaderView(headView);
        IncludeEmptyAdapter adapter = null;
        // A type of "1" searches accounts by name, parsed as JSONObject rows. Anything else
        // searches content by keywords, parsed as InfoItem rows.
        if(DEPARTMENT_TYPE.equals(type)){
            titleV.setText("相关订阅号");
            adapter = new IncludeEmptyAdapter(getActivity(), API.Subscription.departmentList,
                    JSONObject.class, SubScriptionRightDataView.class);
            adapter.param("name",key);
        } else{
            titleV.setText("相关内容");
            adapter = new IncludeEmptyAdapter(getActivity(), API.Subscription.departmentContentList,
                    InfoItem.class, InfoDataView.class);
            adapter.param("keywords", key);
        }
        // The empty-state drawable and text appear when a load returns no rows.
        adapter.setEmptyResId(R.drawable.exception_no_content,"没有相关内容");
        adapter.refresh();
        listView.setBackgroundResource(R.color.white);
        listView.setAdapter(adapter);
    }
}
