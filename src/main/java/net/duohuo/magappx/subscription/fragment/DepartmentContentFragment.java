/*
 * Lists one subscription account's content in a paged list, filtered by a ContentType whose value
 * is sent to the server as "type". The department id and type travel in the fragment arguments, so
 * a recreated fragment rebuilds the same list. onCreateView builds a fresh adapter each time and
 * asks it for the first page.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoDataView;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.main.indextab.TabFragment;

/** A subscription account's content of one type, paged. */
public class DepartmentContentFragment extends TabFragment {
    public enum ContentType {
        /**
         * The mixed type sends an empty string; the other two send "article" or "video".
         */
        CONTENT_VIDEO_AND_ARTICLE(""), CONTENT_ARTICLE("article"), CONTENT_VIDEO("video");

        final String value;

        ContentType(String value) {
            this.value = value;
        }
    }

    private DataPageAdapter adapter;

    /**
     * The empty constructor lets the system recreate the fragment, which then reads the saved
     * arguments.
     */
    public DepartmentContentFragment() {
    }

    public DepartmentContentFragment(ContentType type, String departmentId) {
        Bundle args = new Bundle();
        args.putString("type", type.value);
        args.putString("department_id", departmentId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MagListView listView = (MagListView) inflater.inflate(R.layout.fragment_subscription_attention, container, false);
        listView.setNestedScrollingEnabled(true);
        adapter = new DataPageAdapter(getActivity(), API.Subscription.departmentContentList, InfoItem.class, InfoDataView.class);
        adapter.param("department_id", getArguments().getString("department_id"));
        adapter.param("type", getArguments().getString("type"));
        listView.setAdapter(adapter);
        adapter.next();
        return listView;
    }

    @Override
    public DataPageAdapter getAdapter() {
        // Null until onCreateView has run.
        return adapter;
    }
}
