/*
 * Shows a row of home-screen channel tabs above a ViewPager, built from a JSON tab list saved
 * under the ConfigService page "index_fragment". init parses that list and rebuilds the title
 * indicator, a list of page slots that fills lazily and a FragmentStatePagerAdapter, but only when
 * the ordered uniqids differ from the tabs already shown; otherwise it just switches page.
 * setMagicIndicatorLayout colours the strip, its edge shadows and the "more" button from
 * slide-combination state, the bottom-bar tab colour or site config. An EventBus listener,
 * registered in onResume and removed in onStop, re-runs init with a channel position, and refresh
 * scrolls or reloads the current page.
 */
package net.duohuo.magappx.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.SlideCombinationDataView;
import net.duohuo.magappx.common.dataview.model.Tab;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.ChannelIndexListFragment;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.more.view.AllColumnPopuView;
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

/**
 * Acts as both a parent and a child in the slide-combination chain: background changes from the
 * current page are passed up to this fragment's own parent, and the current page's data view is
 * exposed upward.
 */
public class IndexMainBodyFragment extends TabFragment implements SlideCombinationDataView.ParentFragment, SlideCombinationDataView.ChildFragment {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.page)
    ViewPager pageView;
    @BindView(R.id.index_tab_shadow)
    View indexTabShadowV;
    @BindView(R.id.shadow_left)
    View shadowLeftV;
    @BindView(R.id.shadow_right)
    View shadowRightV;
    @BindView(R.id.magicIndicator_bg)
    View magicIndicator_bg;
    @BindView(R.id.more)
    ImageView moreV;

    /**
     * Cached so repeated onCreateView calls return the same inflated view, and binding and Ioc
     * lookups happen only on the first call.
     */
    View view;


    List<Tab> tabs = new ArrayList<Tab>();
    ConfigService configService;

    /**
     * Raw JSON of the last tab list applied by init; getItem re-parses it to read each position's
     * uniqid.
     */
    String tabstring = "";


    FragmentStatePagerAdapter adapter;
    /**
     * One slot per tab; init fills it with nulls and getItem stores each created page, so a slot
     * stays null until its page has been built.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    EventBus bus;
    /**
     * Set to "1" when any tab has is_default "1", otherwise "-1"; init recomputes it on every full
     * rebuild.
     */
    private String serverConfigIndexDefault = "-1";  //可新建首页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.index_main_body_fragement, null);
            configService = Ioc.get(ConfigService.class);
            ButterKnife.bind(this, view);
            bus= Ioc.get(EventBus.class);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Emptying tabs makes init's old uniqid string "", so it never matches the saved list and
        // a full rebuild always runs here unless the saved list is empty.
        fragments = new ArrayList<Fragment>();
        tabs = new ArrayList<Tab>();
        Bundle b = getArguments();
        int pos = b.getInt("homePosition", -1);
        init(0);
        // homePosition in the arguments selects this fragment's bottom-bar tab entry; init above
        // is always called with channel 0.
        TabConfig.TabBean bean = TabConfig.getInstance().getTabs().get(pos);
        // Only without a background cover image does the strip follow the bar colour; the flag
        // must be set before setMagicIndicatorLayout reads it.
        if(TextUtils.isEmpty(Ioc.get(SiteConfig.class).index_background_cover)){
            indexSecondarySameAsBar = bean.getIndex_secondary_same_as_bar() == 1;
        }
        setMagicIndicatorLayout();
    }

    /**
     * homePosition is the channel index to show. Returns early if the view is missing or the saved
     * list is empty, and only switches page if the uniqids are unchanged; otherwise it rebuilds
     * the indicator, listeners, page slots and adapter and then picks the starting page.
     */
    public void init(int homePosition) {
        if(getView() == null){
            //还没创建控件呢 别着急
            return;
        }
        String localtabstring = configService.loadPage("index_fragment");
        String oldString = "";
        String tabString = "";
        // Tabs with uniqids 3 and 7 produce "3,7,"; the saved list is joined the same way below.
        for (Tab tab : tabs) {
            oldString = oldString + tab.uniqid + ",";
        }
        List<Tab> localtab = SafeJsonUtil.parseList(localtabstring, Tab.class);
        if (localtab.size() == 0) {
            indexTabShadowV.setVisibility(View.GONE);
            return;
        }
        //生成各频道字符串的列表  菜单id
        for (Tab tab : localtab) {
            tabString = tabString + tab.uniqid + ",";
        }
        // The hashes match only for the same uniqids in the same order, so "3,7," against "7,3,"
        // forces a rebuild, while a changed name or link with the same ids does not.
        if (tabstring != null && StrUtil.md5(oldString).equals(StrUtil.md5(tabString))) {
            if (tabs.size() > 0) {
                if (tabs.size() > homePosition) {
                    pageView.setCurrentItem(homePosition);
                }
            }
            return;
        }
        tabstring = localtabstring;
        tabs = JSON.parseArray(localtabstring, Tab.class);
        // With the multi-column flag set to 1, the "more" button is shown and adjust mode stays
        // off, so the titles scroll instead of sharing the width.
        boolean isExclusiveWatch = Ioc.get(SiteConfig.class).is_open_index_multi_column == 1;
        indexTabShadowV.setVisibility(View.GONE);
        if (isExclusiveWatch) {
            getView().findViewById(R.id.more).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is given the uniqid of the page on screen when the button is
                    // tapped.
                    AllColumnPopuView allColumnPopuView = new AllColumnPopuView(getActivity(), tabs.get(pageView.getCurrentItem()).uniqid);
                    allColumnPopuView.show(getActivity());
                }
            });
        }
        // A single tab without the "more" button needs no title strip.
        if (tabs.size() <= 1 && !isExclusiveWatch) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }

        commonNavigator = new CommonNavigator(getActivity());
        if (!isExclusiveWatch) {
            commonNavigator.setAdjustMode(true);
        }
        // Keeps the selected title at 65% of the strip width when it scrolls, matching the comment
        // that this adjusts the indicator.
        commonNavigator.setScrollPivotX(0.65f); //调整指示器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs.get(index).name);
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(17);
                // home_column_text_color 1 picks grey resource colours; any other value picks
                // near-white and white.
                int normalColor = Ioc.get(SiteConfig.class).home_column_text_color == 1 ? getResources().getColor(R.color.grey_shallow) : Color.parseColor("#EFFFFF");
                int selectedColor = Ioc.get(SiteConfig.class).home_column_text_color == 1 ? getResources().getColor(R.color.grey_dark_deep) : Color.parseColor("#FFFFFF");

                simplePagerTitleView.setNormalColor(normalColor);   //字体
                simplePagerTitleView.setSelectedColor(selectedColor);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the title that is already selected refreshes that page instead
                        // of switching.
                        if (pageView.getCurrentItem() == index) {
                            refresh();
                        } else {
                            pageView.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 20dp width under every title, 2dp
                // tall with 1dp rounded corners.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Ioc.get(SiteConfig.class).home_column_text_color == 1 ? getResources().getColor(R.color.link) : Color.parseColor("#FFFFFF"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Removes the previous rebuild's listeners, including the one ViewPagerHelper.bind adds,
        // so repeated init calls do not stack them.
        pageView.clearOnPageChangeListeners();
        ViewPagerHelper.bind(magicIndicator, pageView);
        // Old page instances are dropped and every tab gets a null slot, which getItem fills on
        // demand.
        fragments.clear();
        serverConfigIndexDefault = "-1";
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(null);
            if("1".equals(tabs.get(i).is_default)) {
                serverConfigIndexDefault ="1";
            }
        }

        // Built again on each rebuild around the child fragment manager, so pages belong to this
        // fragment.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard and recreate every page on
                // notifyDataSetChanged, so a rebuilt tab list never shows stale pages.
                return POSITION_NONE;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public Fragment getItem(int i) {
                if (fragments.get(i) != null) {
                    return fragments.get(i);
                }
                Fragment fragment = UrlScheme.urlToFragment(tabs.get(i).link);
                if (fragment == null) {
                    return new Fragment();
                }
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Only the first channel is marked as the index page.
                if (i == 0) {
                    bundle.putString("_page", "index_page");
                }
                bundle.putString("indexDefault", tabs.get(i).is_default); //0:普通频道 1：可编辑频道
                // When serverConfigIndexDefault reads as true, defaultColumn follows each tab's
                // own is_default; otherwise only position 0 is flagged.
                if (SafeJsonUtil.getBoolean(serverConfigIndexDefault)) {
                   bundle.putBoolean("defaultColumn", SafeJsonUtil.getBoolean(tabs.get(i).is_default));
                } else {
                    bundle.putBoolean("defaultColumn", i == 0);
                }
                bundle.putString("serverConfigIndexDefault", serverConfigIndexDefault);  //1//如果id存在  -1//如果id不存在

                if (!TextUtils.isEmpty(tabstring)) {
                    // tabs and tabstring come from the same JSON, so index i here matches
                    // tabs.get(i).
                    bundle.putString("uniqid", JSON.parseArray(tabstring).getJSONObject(i).getString("uniqid"));
                    bundle.putString("position", String.valueOf(i));
                }
                fragment.setArguments(bundle);
                fragments.set(i, fragment);
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Edge shadows hide at the first and last channel; onPageSelected below keeps them in step
        // as pages change.
        shadowLeftV.setVisibility(homePosition == 0 ? View.GONE : View.VISIBLE);
        shadowRightV.setVisibility(homePosition == tabs.size() - 1 ? View.GONE : View.VISIBLE);
        pageView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                shadowLeftV.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                shadowRightV.setVisibility(index == tabs.size() - 1 ? View.GONE : View.VISIBLE);
                // A page without a slide-combination view resets the shared background to the
                // non-slide look.
                if(getSlideCombinationDataView() == null){
                    setSlideCombinationBg(false, "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Keeps up to five pages on each side alive, so their created fragments and views are
        // retained.
        pageView.setOffscreenPageLimit(5);
        pageView.setAdapter(adapter);
        boolean hasDefaulIndex = false;  //是否有默认tab
        // The first tab with is_default "1" wins over homePosition; homePosition is used only when
        // no tab is marked and it is in range. With four tabs, tab 2 marked and homePosition 0,
        // page 2 opens.
        if (tabs.size() > 0) {
            if (tabs.size() > homePosition) {
                for (int i = 0; i < tabs.size(); i++) {
                    if ("1".equals(tabs.get(i).is_default)) {
                        pageView.setCurrentItem(i);
                        hasDefaulIndex = true;
                        break;
                    }
                }
                if (!hasDefaulIndex) {
                    pageView.setCurrentItem(homePosition);
                }
            }
        }
        // Along with POSITION_NONE, this makes the pager rebuild its pages from the fresh adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Fragment getCurrentFragment() {
        // May return null when the current page's fragment has not been created yet.
        return fragments.get(pageView.getCurrentItem());
    }

    boolean indexSecondarySameAsBar = false;
    @BindColor(R.color.grey_bg)
    int grey_bg;
    /**
     * Set by setSlideCombinationBg; while true, the strip is fully transparent with a white "more"
     * icon.
     */
    boolean userSlideCombinationColor = false; //是否使用联动背景色

    /**
     * Branches in priority order: slide background, bar-matched colour, cover image, then the
     * default grey. Each sets the strip background, both edge shadow gradients, the "more"
     * background and the icon tint.
     */
    public void setMagicIndicatorLayout() {
        Drawable moreDrawable = getContext().getDrawable(R.drawable.index_tab_more_n);
        moreDrawable = DrawableCompat.wrap(moreDrawable);

        if (userSlideCombinationColor) {
            magicIndicator_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // Both gradient ends are transparent, so the shadows vanish over the slide background.
            ShapeUtil.shapeRectShadow(shadowLeftV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent), GradientDrawable.Orientation.RIGHT_LEFT);
            ShapeUtil.shapeRectShadow(shadowRightV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent), GradientDrawable.Orientation.LEFT_RIGHT);
            moreV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            DrawableCompat.setTint(moreDrawable, ContextCompat.getColor(getContext(), R.color.white));
            moreV.setImageDrawable(moreDrawable);
        } else if (indexSecondarySameAsBar) {
            Bundle b = getArguments();
            int position = b.getInt("homePosition", 0);
            TabConfig.TabBean bean = TabConfig.getInstance().getTabs().get(position);
            // navi_color goes through Color.parseColor, so it must be a valid colour string such
            // as "#RRGGBB", or an IllegalArgumentException is thrown.
            magicIndicator_bg.setBackgroundColor(Color.parseColor(bean.getNavi_color()));
            ShapeUtil.shapeRectShadow(shadowLeftV, ContextCompat.getColor(getContext(), R.color.transparent), Color.parseColor(bean.getNavi_color()), GradientDrawable.Orientation.RIGHT_LEFT);
            ShapeUtil.shapeRectShadow(shadowRightV, ContextCompat.getColor(getContext(), R.color.transparent), Color.parseColor(bean.getNavi_color()), GradientDrawable.Orientation.LEFT_RIGHT);
            moreV.setBackgroundColor(Color.parseColor(bean.getNavi_color()));
            DrawableCompat.setTint(moreDrawable,ContextCompat.getColor(getContext(), Ioc.get(SiteConfig.class).home_column_text_color == 1?R.color.grey_shallow:R.color.white));
            moreV.setImageDrawable(moreDrawable);
        } else if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).index_background_cover)) {
            magicIndicator_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            ShapeUtil.shapeRectShadow(shadowLeftV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent), GradientDrawable.Orientation.RIGHT_LEFT);
            ShapeUtil.shapeRectShadow(shadowRightV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent), GradientDrawable.Orientation.LEFT_RIGHT);
            moreV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            DrawableCompat.setTint(moreDrawable,ContextCompat.getColor(getContext(), Ioc.get(SiteConfig.class).home_column_text_color == 1?R.color.grey_shallow:R.color.white));
            moreV.setImageDrawable(moreDrawable);
        } else {
            magicIndicator_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // The shadows fade from transparent to grey_bg, blending into the grey_bg behind the
            // "more" button.
            ShapeUtil.shapeRectShadow(shadowLeftV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.grey_bg), GradientDrawable.Orientation.RIGHT_LEFT);
            ShapeUtil.shapeRectShadow(shadowRightV, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.grey_bg), GradientDrawable.Orientation.LEFT_RIGHT);
            moreV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_bg));
            DrawableCompat.setTint(moreDrawable,ContextCompat.getColor(getContext(), Ioc.get(SiteConfig.class).home_column_text_color == 1?R.color.grey_shallow:R.color.white));
            moreV.setImageDrawable(moreDrawable);
        }
    }

    @Override
    public void setSlideCombinationBg(boolean isSlide, String color, String image) {
        // Acts only when the parent is a slide-combination parent and this fragment is its current
        // page, so a background change from a tab not on screen does nothing.
        if (getParentFragment() != null && getParentFragment() instanceof SlideCombinationDataView.ParentFragment && ((SlideCombinationDataView.ParentFragment) getParentFragment()).getCurrentFragment() == this) {
            ((SlideCombinationDataView.ParentFragment) getParentFragment()).setSlideCombinationBg(isSlide, color, image);
            if (isSlide) {
                // The navigator is rebuilt only when the flag actually flips, not on every call.
                boolean isInit = !userSlideCombinationColor;
                userSlideCombinationColor = true;
                if (commonNavigator != null && isInit) {
                    commonNavigator.notifyDataSetChanged();
                }
            } else {
                boolean isInit = userSlideCombinationColor;
                userSlideCombinationColor = false;
                if (commonNavigator != null && isInit) {
                    commonNavigator.notifyDataSetChanged();
                }
            }
            setMagicIndicatorLayout();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state to the current page, guarded against an index past the slot
        // list; a page not yet created is skipped.
        if (fragments.size() > pageView.getCurrentItem()) {
            Fragment fragment = fragments.get(pageView.getCurrentItem());
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }

    }
    ListView listV;

    // 底部导航点击刷新
    @Override
    public void refresh() {
        // A page whose view has a list with id listview, other than ChannelIndexListFragment, is
        // scrolled to the top or auto-refreshed if already there; any other existing page must be
        // a TabFragment, and its own refresh is called.
        Fragment fragment = null;
        if (fragments.size() > pageView.getCurrentItem()) {
            fragment = fragments.get(pageView.getCurrentItem());
        }
        listV = null;
        if (fragment != null && fragment.getView() != null) {
            listV = fragment.getView().findViewById(R.id.listview);
        }
        if (listV != null && !(fragment instanceof ChannelIndexListFragment )) {
            boolean isTop = false;
            // At the top means the first item is visible with its top edge at 0 pixels.
            if (listV.getFirstVisiblePosition() == 0) {
                View firstVisibleItemView = listV.getChildAt(0);
                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    isTop = true;
                }
            }
            if (isTop) {
                if(listV instanceof  MagListView) {
                    ((MagListView) listV).autoRefresh();
                }
            } else {
                listV.smoothScrollToPosition(0);
                final ListView list = listV;
                // The smooth scroll may stop short on a long list, so after 900 ms setSelection
                // jumps exactly to item 0.
                listV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.setSelection(0);
                    }
                }, 900);
            }
        }  else if(fragment!=null){
            ((TabFragment)fragment).refresh();
        }
    }

    CommonNavigator commonNavigator;
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onStop under the same event name and
        // class-name key. The event's first parameter must be an Integer channel position, which
        // is passed to init.
        Ioc.get(EventBus.class).registerListener("index_fragment_change", getClass().getSimpleName(), new OnEventListener(){
            @Override
            public boolean doInUI(Event event) {
                int position = (Integer)event.getParams()[0];
                init(position);
                return super.doInUI(event);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Ioc.get(EventBus.class).unregisterListener("index_fragment_change", getClass().getSimpleName());
    }

    @Override
    public SlideCombinationDataView getSlideCombinationDataView() {
        if (getCurrentFragment() instanceof SlideCombinationDataView.ChildFragment) {
            if (((SlideCombinationDataView.ChildFragment) getCurrentFragment()).getSlideCombinationDataView() != null) {
                return ((SlideCombinationDataView.ChildFragment) getCurrentFragment()).getSlideCombinationDataView();
            }
        }
        return null;
    }
}
