/*
 * Hosts a two-tab pager whose first page shows followed content and second shows recommended
 * content, with a MagicIndicator tab strip above it and an optional navigation bar. onViewCreated
 * builds the indicator adapter and binds indicator and ViewPager together so swipes and taps stay
 * in sync. It then installs a FragmentPagerAdapter that creates the two child fragments. Both
 * adapters hard-code a count of 2, and the title order must match the fragment order in getItem.
 */
package net.duohuo.magappx.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@FragmentSchemeName("subscribeContent")
public class SubscriptionContentFragment extends TabFragment {

    @BindView(R.id.viewPager)
    ViewPager pageView;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.navibar)
    NavibarView navibarView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_subscriotion_content, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 添加标题导航栏
        int homePosition =getArguments().getInt("homePosition", -1);
        if(homePosition >= 0){
            navibarView.setData(homePosition);
            navibarView.setVisibility(View.VISIBLE);
        }else {
            navibarView.setVisibility(View.GONE);
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // When the titles overflow, the strip scrolls so the selected title sits at 65% of its
        // width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Index 0 is titled 关注 and index 1 推荐, matching getItem's order of attention
                // fragment then recommend fragment.
                simplePagerTitleView.setText(index == 0 ? "关注":"推荐");
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(),R.color.grey_shallow));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(),R.color.link));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that page; the indicator follows
                        // through the ViewPagerHelper binding.
                        pageView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below instead of
                // the title's width. Sizes are converted from dp to pixels for the current screen.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(),R.color.link));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page-change events to the indicator, so the underline
        // moves with swipes.
        ViewPagerHelper.bind(magicIndicator, pageView);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        FragmentPagerAdapter moreFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment for the position is
                // already attached, so a new instance is made only in that case.
                return position == 0 ? new SubscriptionAttentionFragment() : new SubscriptionRecommendFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE tells the pager that every current page is gone whenever the
                // adapter reports a change, so pages are rebuilt instead of kept.
                return POSITION_NONE;
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container) {
                try {
                    // Any exception while committing the pending page transaction is caught and
                    // dropped here, so it never reaches the ViewPager.
                    super.finishUpdate(container);
                } catch (Exception e) {
                }
            }
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }
        };
        pageView.setAdapter(moreFragmentPagerAdapter);
        // Outside SubscriptionMsgIndexActivity the pager opens on the recommend page (index 1);
        // inside it, the pager stays on the attention page (index 0).
        if(!(getActivity() instanceof SubscriptionMsgIndexActivity)){
            pageView.setCurrentItem(1);
        }
    }

}
