/*
 * Shows a scrollable list of subjects for one group. Once the host activity exists, it points a
 * paged adapter at the subject list endpoint, filters it by the groupId argument, renders each
 * JSON row with AllSubjectDataView and attaches the adapter to the bound list view.
 */
package net.duohuo.magappx.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.AllSubjectDataView;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("allSubjectList")
public class AllSubjectListFragment extends TabFragment {
    @BindView(R.id.listview)
    MagListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills listView, which onActivityCreated uses, so the view must be inflated
        // before that callback runs.
        View view = inflater.inflate(R.layout.view_all_subject_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The title is set only when the host is a FragmentDisplayActivity; any other host keeps
        // its own title.
        if(getActivity() instanceof FragmentDisplayActivity){
            FragmentDisplayActivity displayActivity = (FragmentDisplayActivity)getActivity();
            displayActivity.setTitle("专题列表");
        }
        listView.setBackgroundResource(R.drawable.bg_global_card_round);
        listView.setVerticalScrollBarEnabled(false);
        IncludeEmptyAdapter adapter = new IncludeEmptyAdapter(getActivity(), "https://api.example/mag/info/v1/info/subjectList", JSONObject.class, AllSubjectDataView.class);
        // getArguments() must be non-null here; a missing groupId is passed on as null.
        adapter.param("groupId", getArguments().getString("groupId"));
        adapter.refresh();
        listView.setAdapter(adapter);
    }

}
