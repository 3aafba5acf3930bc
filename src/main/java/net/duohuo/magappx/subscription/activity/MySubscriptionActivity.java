/*
 * Lists the subscription accounts the user follows and offers an action that opens the department
 * tree screen to add more. It uses the same department list endpoint as the search screen, with
 * is_care set to "1", through a paging adapter. That adapter is attached to the list before its
 * first page is requested.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

public class MySubscriptionActivity extends MagBaseActivity{
    @BindView(R.id.listview)
    MagListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        setTitle("我的订阅");
        // The action button opens the departmentTree route under the app's URL scheme.
        getNavigator().setActionText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getActivity(),UrlScheme.appcode+"://departmentTree");
            }
        });
        DataPageAdapter adapter = new DataPageAdapter(getActivity(), API.Subscription.departmentList, JSONObject.class,
                SubScriptionRightDataView.class);
        adapter.param("is_care", "1");
        listView.setAdapter(adapter);
        // next requests a page of data, and it is called here once to load the first page.
        adapter.next();
    }

}
