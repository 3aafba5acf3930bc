package net.duohuo.magappx.subscription.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionSearchActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import butterknife.BindView;
import butterknife.ButterKnife;

/** The subscription page with its own bar (messages on the left, search on the right) over the 关注/推荐 pager. */
@FragmentSchemeName("subscriptionAggregation")
public class SubscriptionAggregationFragment extends TabFragment {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager pageView;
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
        View view = inflater.inflate(R.layout.fragment_subscription_aggregation, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftBoxV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SubscriptionMsgIndexActivity.class));
            }
        });
        naviActionV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SubscriptionSearchActivity.class));
            }
        });
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(index == 0 ? "关注" : "推荐");
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.grey_shallow));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.link));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageView.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(ContextCompat.getColor(context, R.color.link));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, pageView);
        pageView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SubscriptionAttentionFragment() : new SubscriptionRecommendFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pageView.setCurrentItem(1);
    }
}
