/*
 * Search screen for subscription accounts and their content, built as one list view with stacked
 * headers. The headers are, in order: a search box, a "related subscriptions" title row, a
 * department results view, and a "related content" title row; the rows of the content adapter come
 * after them. The shared key field is set from the intent and replaced by each search callback. It
 * is read by searchDepartment, searchContent and both "more" navigations, so all of them use the
 * latest term. Both searches run once in onCreate and again after every search.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoDataView;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.subscription.dataview.DepartmentWithMoreDataView;
import net.duohuo.magappx.subscription.dataview.SubscriptionSearchDataview;

public class SubscriptionSearchActivity extends MagBaseActivity {
    @BindView(R.id.listview)
    MagListView listView;

    /**
     * Defaults to an empty string, matching the proxy, which turns a null or empty extra into "".
     */
    @Extra(def = "")
    String key;

    DepartmentWithMoreDataView departmentWithMoreDataView;

    /**
     * Inner layout of the subscription title header; it is shown or hidden together with the
     * department view's own layout.
     */
    View subscriptionHeadlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_subscription_search);
        this.setTitle("订阅号消息");
        SubscriptionSearchDataview  headerView = new SubscriptionSearchDataview(getActivity());
        // The box is then prefilled with the incoming key, so the first search and the visible
        // text agree.
        headerView.setData("");
        headerView.getEditText().setText(key);
        listView.addHeader(headerView.getRootView());
        headerView.setSearchCallback(new SubscriptionSearchDataview.SearchCallback() {
            @Override
            public void onSearch(String key) {
                // The field is updated before both searches, because they read key rather than
                // this parameter.
                SubscriptionSearchActivity.this.key = key;
                searchContent();
                searchDepartment();
            }
        });


        //  相关订阅号
        View spaceHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_subscription_list_related, null);
        // Kept in a field so searchDepartment can hide the title when there are no subscription
        // results.
        subscriptionHeadlayout = spaceHeaderView.findViewById(R.id.layout);
        spaceHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               toMoreDepartment();
            }
        });
        TextView textView= spaceHeaderView.findViewById(R.id.text);
        textView.setText("相关订阅号");
        listView.addHeaderView(spaceHeaderView);
        // Its "more" callback opens the same full list as tapping the title row.
        departmentWithMoreDataView=new DepartmentWithMoreDataView(getActivity());
        departmentWithMoreDataView.setMoreCallback(new DepartmentWithMoreDataView.MoreCallback() {
            @Override
            public void callback() {
                toMoreDepartment();
            }
        });
        listView.addHeaderView(departmentWithMoreDataView.getRootView());
        listView.setBackgroundResource(R.color.white);

        ///  相关内容
        View spaceHeaderViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.headview_subscription_list_related, null);
        spaceHeaderViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMoreContent();
            }
        });
        TextView textViewContent= spaceHeaderViewContent.findViewById(R.id.text);
        textViewContent.setText("相关内容");
        listView.addHeaderView(spaceHeaderViewContent);

        // Runs the initial search with the intent's key, which may be empty.
        searchDepartment();
        searchContent();
    }

    /**
     * Sends name=key and step=30 to the department list API. Success with at least one item fills
     * the department view and shows both its layout and the title. A failure or an empty list
     * hides both, so no empty section is left on screen.
     */
    private void searchDepartment() {
        Net net=Net.url(API.Subscription.departmentList);
        net.param("name",key);
        net.param("step",30);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    if(result.getList().size()>0){
                        departmentWithMoreDataView.setData(result.getList());
                        subscriptionHeadlayout.setVisibility(View.VISIBLE);
                        departmentWithMoreDataView.getRootView().findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    }else {
                        subscriptionHeadlayout.setVisibility(View.GONE);
                        departmentWithMoreDataView.getRootView().findViewById(R.id.layout).setVisibility(View.GONE);
                    }
                }else {
                    subscriptionHeadlayout.setVisibility(View.GONE);
                    departmentWithMoreDataView.getRootView().findViewById(R.id.layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new adapter on every call and sets it on the list, replacing the previous results.
     * The server request is filtered by keywords=key. If nothing comes back, the adapter shows the
     * no-content image and message on a white background. refresh runs after setAdapter, so the
     * list is already attached when data arrives.
     */
    private void searchContent() {
        IncludeEmptyAdapter adapter = new IncludeEmptyAdapter(getActivity(), API.Subscription.departmentContentList, InfoItem.class, InfoDataView.class);
        adapter.setEmptyResId(R.drawable.exception_no_content, "没有相关内容");
        adapter.setEmptyBackgroundResource(R.color.white);
        adapter.param("keywords", key);
        listView.setAdapter(adapter);
        adapter.refresh();
    }

    /**
     * Both "more" targets receive the current key plus a type constant telling
     * MoreSearchResultActivity which result set to show.
     */
    public void toMoreDepartment(){
        Intent intent = new Intent(getActivity(),MoreSearchResultActivity.class);
        intent.putExtra("key",key);
        intent.putExtra("type",MoreSearchResultActivity.DEPARTMENT_TYPE);
        startActivity(intent);
    }

    public void toMoreContent(){
        Intent intent = new Intent(getActivity(),MoreSearchResultActivity.class);
        intent.putExtra("key",key);
        intent.putExtra("type",MoreSearchResultActivity.CONTENT_TYPE);
        startActivity(intent);
    }
}
