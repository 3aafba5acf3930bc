/*
 * Two-pane browser: the left list shows department groups for a typeId, and the right list shows
 * departments in the selected group under a search header. Selection state lives on adapterLeft
 * under the key select. Every change of group or search text ends in a refresh of adapterRight
 * with a new group_id or name param. When the groups load, the group named by the groupId
 * argument, or else the first one, is selected and its departments are loaded.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.subscription.dataview.SubScriptionLeftDataView;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;
import net.duohuo.magappx.subscription.dataview.SubscriptionSearchDataview;

public class SubscriptionTreeFragment extends TabFragment {

    @BindView(R.id.listleft)
    ListView listLeft;
    @BindView(R.id.listright)
    MagListView listRight;

    /**
     * Holds select, the index of the highlighted group, stored with set and read back with get in
     * the click handler.
     */
    DataPageAdapter adapterLeft;
    DataPageAdapter adapterRight;
    String typeId;
    String groupId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_subscription_tree, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These final locals, not the fields of the same name, are what the callbacks below
        // capture.
        final String typeId = getArguments().getString("typeId");
        final String groupId = getArguments().getString("groupId");

        final SubscriptionSearchDataview searchDataView = new SubscriptionSearchDataview(getContext());

        adapterLeft = new DataPageAdapter(getActivity(), API.Subscription.groupAllList, JSONObject.class, SubScriptionLeftDataView.class);
        adapterLeft.set("select", 0);
        adapterLeft.param("type_id", typeId);
        listLeft.setAdapter(adapterLeft);
        // On a successful load of groups, finds the row whose id equals groupId; with no groupId
        // or no match, the first row (index 0) is used. Example: groupId "7" and ids ["3","7","9"]
        // give select 1 and loadRight("7"). The loop does not stop early, so duplicate ids select
        // the last match.
        adapterLeft.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int p) {
                if (task.getResult().success()) {
                    int index = 0;
                    if (!TextUtils.isEmpty(groupId)) {
                        JSONArray list = task.getResult().getList();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, i);
                            if (groupId.equals(SafeJsonUtil.getString(object, "id"))) {
                                adapterLeft.set("select", i);
                                index = i;
                            }
                        }
                    }
                    JSONObject selectItem = SafeJsonUtil.getJSONObjectFromArray(task.getResult().getList(), index);
                    loadRight(SafeJsonUtil.getString(selectItem, "id"));
                }
            }
        });
        adapterLeft.next();
        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the already selected row are ignored. A new row is highlighted, and the
                // search box and name filter are cleared so the old query does not carry into the
                // new group. That group's departments are then reloaded.
                int select = (Integer) adapterLeft.get("select");
                if (position != select) {
                    adapterLeft.set("select", position);
                    adapterLeft.notifyDataSetChanged();
                    // Items are wrapped in TypeBean; the JSONObject row sits in its data.
                    JSONObject selectItem = (JSONObject) ((TypeBean) adapterLeft.getItem(position)).getData();
                    searchDataView.getEditText().setText("");
                    if (adapterRight != null) {
                        adapterRight.param("name", "");
                    }
                    loadRight(SafeJsonUtil.getString(selectItem, "id"));
                }
            }
        });
        searchDataView.setSearchCallback(new SubscriptionSearchDataview.SearchCallback() {
            @Override
            public void onSearch(String content) {
                // Keeps the current group_id and only changes the name filter before reloading.
                adapterRight.param("name", content);
                adapterRight.refresh();
            }
        });
        searchDataView.setData("");
        // The header is added before setAdapter, the order ListView needed on older platform
        // versions.
        listRight.addHeaderView(searchDataView.getRootView());
        adapterRight = new DataPageAdapter(getActivity(), API.Subscription.departmentList, JSONObject.class, SubScriptionRightDataView.class);
        adapterRight.param("type_id", typeId);
        listRight.setAdapter(adapterRight);
    }

    /**
     * adapterRight must already exist. The group id replaces any earlier group_id param before
     * refreshing.
     */
    private void loadRight(String id) {
        adapterRight.param("group_id", id);
        adapterRight.refresh();
    }
}
