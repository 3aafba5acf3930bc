/*
 * Shows a paged feed of department content without the is_care filter, in a white list that
 * displays an image and a message when the feed is empty.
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

import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoDataView;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.main.indextab.TabFragment;

public class SubscriptionRecommendFragment extends TabFragment {

    @BindView(R.id.listview)
    MagListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the attention fragment's layout, which supplies the listview id bound above.
        View contentView = inflater.inflate(R.layout.fragment_subscription_attention, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IncludeEmptyAdapter pageAdapter = new IncludeEmptyAdapter(getActivity(), API.Subscription.departmentContentList, InfoItem.class, InfoDataView.class);
        // Image and text shown in place of items when the first page comes back with none.
        pageAdapter.setEmptyResId(R.drawable.exception_no_content, "没有相关内容");
        listView.setBackgroundResource(R.color.white);
        listView.setAdapter(pageAdapter);
        // refresh starts loading the feed; nothing is requested until this call.
        pageAdapter.refresh();
    }
}
