/*
 * Reuses SubscriptionContentFragment but swaps in a layout with its own navigation bar.
 * onCreateView inflates that layout, binds the annotated views with ButterKnife and hands the
 * parent the navibar view. onViewCreated lets the parent set up first, then wires the bar's two
 * controls.
 */
package net.duohuo.magappx.subscription.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionSearchActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/** The subscription page with its own bar (messages on the left, search on the right) over the 关注/推荐 pager. */
@FragmentSchemeName("subscriptionAggregation")
public class SubscriptionAggregationFragment extends SubscriptionContentFragment {
    @BindView(R.id.navi_action)
    ImageView naviActionV;
    @BindView(R.id.navigator_bar)
    LinearLayout navigatorBarV;
    @BindView(R.id.left_box)
    LinearLayout leftBoxV;
    @BindView(R.id.left_logo)
    ImageView leftlogoV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_subscription_aggregation, null);
        ButterKnife.bind(this, view);
        // navibarView is inherited and is set here, before onViewCreated runs, so the parent finds
        // it ready.
        navibarView = view.findViewById(R.id.navibar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftBoxV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left box opens the subscription message index.
                startActivity(new Intent(getActivity(), SubscriptionMsgIndexActivity.class));
            }
        });
        naviActionV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action icon on the bar opens subscription search.
                startActivity(new Intent(getActivity(), SubscriptionSearchActivity.class));
            }
        });
    }
}
