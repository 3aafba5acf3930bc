/*
 * Shows the departments the user follows, or a prompt with recommended departments when none are
 * followed. getData requests the first page of followed departments, swaps the list's header views
 * based on the count, and installs a fresh paging adapter each time. The shared onLoadPageListener
 * calls getData again whenever the adapter reloads page 1, and also asks a hosting
 * SubscriptionMsgIndexActivity to refresh. The two header fields hold whichever headers are
 * attached, so the next call can remove them.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoDataView;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;
import net.duohuo.magappx.subscription.dataview.NoSubsctriptionDataView;
import net.duohuo.magappx.subscription.dataview.RecommendDepartmentDataview;
import net.duohuo.magappx.subscription.dataview.SubscriptionDepartmentDataView;

public class SubscriptionAttentionFragment extends TabFragment {

    @BindView(R.id.listview)
    MagListView listView;


    /**
     * Header listing the followed departments. It stays null until a non-empty result arrives
     * outside SubscriptionMsgIndexActivity, and is kept afterwards so getData can detach it.
     */
    SubscriptionDepartmentDataView subscriptionDepartmentDataView;
    NoSubsctriptionDataView noSubsctriptionDataView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_subscription_attention, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setBackgroundResource(R.color.white);
        getData();
    }

    /**
     * Asks for page 1 with up to 20 followed departments (is_care = 1). A failed result leaves the
     * current headers and adapter untouched.
     */
    public void getData(){
        Net net = Net.url(API.Subscription.departmentList);
        net.param("p",1);
        net.param("step",20);
        net.param("is_care","1");
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // Both old headers are removed first; without this, each call would stack
                    // another copy on top of the list.
                    if (noSubsctriptionDataView != null) {
                        listView.removeHeaderView(noSubsctriptionDataView.getRootView());
                    }
                    if (subscriptionDepartmentDataView != null) {
                        listView.removeHeaderView(subscriptionDepartmentDataView.getRootView());
                    }
                    // No followed departments: show the empty prompt and a single, unpaged list of
                    // recommended department groups.
                    if (result.getList().size() == 0) {
                        noSubsctriptionDataView = new NoSubsctriptionDataView(getContext());
                        noSubsctriptionDataView.setData(new Object());
                        listView.addHeaderView(noSubsctriptionDataView.getRootView());

                        DataPageAdapter pageAdapter = new DataPageAdapter(getActivity(), API.Subscription.groupDepartmentList, JSONObject.class, RecommendDepartmentDataview.class);
                        listView.setAdapter(pageAdapter);
                        pageAdapter.singlePage();
                        pageAdapter.next();
                        pageAdapter.setOnLoadPageListener(onLoadPageListener);
                    } else {
                        // Inside SubscriptionMsgIndexActivity the department strip header is not
                        // added; only the content feed below it is shown.
                        if (!(getActivity() instanceof SubscriptionMsgIndexActivity)) {
                            subscriptionDepartmentDataView = new SubscriptionDepartmentDataView(getContext());
                            subscriptionDepartmentDataView.setData(result.getList());
                            listView.addHeaderView(subscriptionDepartmentDataView.getRootView());
                        }
                        DataPageAdapter pageAdapter = new DataPageAdapter(getActivity(), API.Subscription.departmentContentList, InfoItem.class, InfoDataView.class);
                        // Restricts the paged content feed to departments the user follows.
                        pageAdapter.param("is_care",1);
                        listView.setAdapter(pageAdapter);
                        pageAdapter.next();
                        pageAdapter.setOnLoadPageListener(onLoadPageListener);
                    }
                }
            }
        });
    }

    /**
     * Runs after every page the current adapter loads. Only p == 1 triggers a full reload, so
     * loading page 2, 3 and so on just appends content.
     */
    DataPage.OnLoadPageListener onLoadPageListener = new DataPage.OnLoadPageListener() {
        @Override
        public void onLoadPageListener(int p) {
            if (p == 1) {
                getData();
                if (getActivity() instanceof SubscriptionMsgIndexActivity) {
                    ((SubscriptionMsgIndexActivity) getActivity()).getData();
                }
            }
        }
    };
}
