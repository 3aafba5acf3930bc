/*
 * Shows a list loaded from a configurable data endpoint, selected by the id and source arguments.
 * The list is built in onActivityCreated and exposed through getAdapter. refresh either reloads by
 * pulling down or first returns the list to its top.
 */
package net.duohuo.magappx.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("diyList")
public class DiyListFragment extends TabFragment {

    @BindView(R.id.listview)
    MagListView listV;

    DataPageAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diy_list_fragment,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh stays on unless the caller passes refreshable=false.
        listV.isRefreshAble(getArguments().getBoolean("refreshable", true));
        adapter = new DataPageAdapter(getActivity(), "https://api.example/mag/config/v1/cnmpDiy/listData");
        String id = getArguments().getString("id");
        String source = getArguments().getString("source");
        adapter.param("source", source);
        adapter.param("id", id);
        adapter.refresh();
        adapter.singlePage();
        listV.setAdapter(adapter);
    }

    @Override
    public DataPageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Already at the top: pull to refresh; otherwise scroll back to the top first
        boolean atTop = listV.getFirstVisiblePosition() == 0 && listV.getChildAt(0) != null && listV.getChildAt(0).getTop() == 0;
        if (atTop) {
            listV.autoRefresh();
        } else {
            listV.smoothScrollToPosition(0);
            // After 900 ms the selection is forced to 0 so the list ends exactly at the top even
            // if the smooth scroll stopped short; this path does not reload.
            listV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listV.setSelection(0);
                }
            }, 900);
        }
    }

}
