/*
 * Shows a department's home page: a header with cover, background, name, description, extra data
 * views, a subscribe button and a chat button, above three tabbed lists for all content, articles
 * and videos. onCreate wires the sticky layout so the navigation bar fades from transparent to
 * white as the header scrolls away, then requests the department detail. Only a successful
 * response sets departmentDetail, fills the header, styles the subscribe button and, where pinned
 * shortcuts are supported, adds a menu action for creating a desktop shortcut. Chat and subscribe
 * do nothing until departmentDetail is loaded, and both run through UserApi.afterLogin.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.BrowseRecords;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.ShareConfig;
import net.duohuo.magappx.common.comp.share.ShareDynamicPopWindow;
import net.duohuo.magappx.common.comp.share.SharePopWindow;
import net.duohuo.magappx.common.dataview.DataViewUtil;
import net.duohuo.magappx.common.model.MAG_SHARE;
import net.duohuo.magappx.common.util.AppShortcutUtil;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.util.frescoutil.FrescoHelper;
import net.duohuo.magappx.common.util.frescoutil.LoadFrescoListener;
import net.duohuo.magappx.common.view.StickyNavLayout;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.subscription.bean.DepartmentDetail;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;
import net.duohuo.magappx.subscription.fragment.DepartmentContentFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public class DepartmentIndexActivity extends MagBaseActivity {

    /**
     * Filled by DepartmentIndexActivity$$Proxy from the launch Intent, which turns a missing or
     * empty value into "".
     */
    @Extra
    String subscriptionId;

    @BindView(R.id.bg)
    FrescoImageView bgV;

    @BindView(R.id.head)
    FrescoImageView headV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.des)
    TextView desV;
    @BindView(R.id.topbox)
    ViewGroup topboxV;
    @BindView(R.id.attention)
    TextView attentionV;
    @BindView(R.id.sticky)
    StickyNavLayout stickyNavLayout;
    @BindView(R.id.id_stickynavlayout_indicator)
    MagicIndicator tabBox;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.chat)
    TextView chatV;


    /**
     * Stays null until the detail request succeeds; toChat, onAttention and updateAttention return
     * early while it is null.
     */
    DepartmentDetail departmentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_index);


        // Links the sticky layout to the tab indicator before the scroll-state listener below is
        // registered.
        stickyNavLayout.setObserverView(tabBox);

        // Outlines the chat button with a 4 dp corner radius, a 1-pixel-width #dddddd stroke and a
        // white fill.
        ShapeUtil.shapeRectStroke(chatV, IUtil.dip2px(getActivity(), 4), 1, "#dddddd", "#ffffff");
        // The empty listener makes the header clickable, so taps on it are consumed with no
        // action.
        findViewById(R.id.topbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Search is scoped to this department by passing subscriptionId as department_id.
        getNavigator().setAction(R.drawable.navi_show_icon_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlSchemeProxy.search(getActivity()).url(Ioc.get(SiteConfig.class).seekUrl).department_id(subscriptionId).go();
            }
        });


        // The bar starts with alpha 0, fully transparent over the header image, and onChange
        // raises the alpha as the header scrolls.
        getActivity().findViewById(R.id.navigator_bar).setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, 0));
        stickyNavLayout.setScrollStatedChangeListener(new StickyNavLayout.ScrollStatedChange() {
            @Override
            public void onChange(boolean isPin, float percent) {
                // Scroll progress is tripled and clamped to 1, so the bar is already opaque once a
                // third of the header has scrolled: raw 0.1 gives 0.3 and alpha (int)(255 * 0.3) =
                // 76 with white icons, and raw 0.5 gives 1.5, clamped to 1, alpha 255.
                percent = percent * 3;
                if (percent > 1) {
                    percent = 1;
                }
                getActivity().findViewById(R.id.navigator_bar).setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * percent)));
                ImageView left = findViewById(R.id.icon_navi_back);
                // The back, search and more icons switch to their dark versions once the scaled
                // value passes 0.4, a raw progress of about 0.13.
                left.setImageResource(percent > 0.4 ? R.drawable.navi_icon_back : R.drawable.navi_icon__white_back);
                ImageView right = findViewById(R.id.navi_action);
                right.setImageResource(percent > 0.4 ? R.drawable.navi_show_icon_search_black : R.drawable.navi_show_icon_search_white);
                ImageView left2 = findViewById(R.id.navi_action_second);
                left2.setImageResource(percent > 0.4 ? R.drawable.navi_icon_more_black : R.drawable.navi_icon_more_white_108);

                LogUtil.i("zmhzjy", "isPin:" + isPin + "percent:" + percent);
            }
        });

        Net net = Net.url(API.Subscription.departmentDetail);
        net.param("department_id", subscriptionId);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // The parsed detail is stored only on success; a failed request leaves
                    // departmentDetail null and the buttons inert.
                    departmentDetail = SafeJsonUtil.parseBean(result.getData(), DepartmentDetail.class);
                    // The department home is recorded with the same deep link that the desktop
                    // shortcut uses further down.
                    BrowseRecords.browseRecords(departmentDetail.name + " 的首页", UrlScheme.appcode + "://departmentHome?subscriptionId=" + subscriptionId);
                    headV.loadView(departmentDetail.cover_pic_url, R.color.image_def, true);
                    bgV.loadView(departmentDetail.back_pic_url, R.color.image_def);

                    nameV.setText(departmentDetail.name);
                    desV.setText(departmentDetail.des);

                    JSONArray cnmps = SafeJsonUtil.getJSONArray(result.getData(), "cnmps");
                    // Keeps the first header child and drops any added after it, before
                    // DataViewUtil appends views built from the cnmps array.
                    if (topboxV.getChildCount() > 1) {
                        topboxV.removeViews(1, topboxV.getChildCount() - 1);
                    }
                    DataViewUtil.addView(topboxV, cnmps);
                    // Caches the department's id, cover URL and name in
                    // DepartmentSharedPreferences.
                    Ioc.get(DepartmentSharedPreferences.class).setDeparment(subscriptionId, departmentDetail.cover_pic_url, departmentDetail.name);

                    // Called here because the button's style depends on is_care, which only exists
                    // after parsing.
                    updateAttention();


                    // The more action is added only where pinned shortcuts are supported;
                    // otherwise no second navigation action is set.
                    if (AppShortcutUtil.isRequestPinShortcutSupported(getActivity())) {
                        getNavigator().setSecondAction(R.drawable.navi_icon_more_white_108, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareConfig shareConfig = ShareConfig.newBuilder(getActivity()).setShare(new Share()).setType(ShareConfig.TYPE_SHOW).appendPlatItems(MAG_SHARE.ADD_DESKTOP).build();
                                ShareDynamicPopWindow popWindow = new ShareDynamicPopWindow(getActivity(), shareConfig);
                                popWindow.setShortcutCallBack(new SharePopWindow.ShortcutCallBack() {
                                    @Override
                                    public void callback() {
                                        // Loads the cover as a 256 x 256 bitmap for the shortcut
                                        // icon; onFail is empty, so a failed load creates no
                                        // shortcut.
                                        FrescoHelper.getFrescoImg(getActivity(), departmentDetail.cover_pic_url, 256, 256, new LoadFrescoListener() {
                                            @Override
                                            public void onSuccess(Bitmap bitmap) {
                                                Icon icon = Icon.createWithBitmap(bitmap);
                                                // The shortcut id combines the DEPARTMENT_HOME type
                                                // with subscriptionId, and the department name
                                                // serves as both short and long label.
                                                String shortcutId = AppShortcutUtil.getShortcutId(AppShortcutUtil.ShortcutType.DEPARTMENT_HOME, subscriptionId);
                                                AppShortcutUtil.createPinnedShortcut(getActivity(), shortcutId, departmentDetail.name, departmentDetail.name, UrlScheme.appcode + "://departmentHome?subscriptionId=" + subscriptionId, icon);
                                            }

                                            @Override
                                            public void onFail() {

                                            }
                                        });
                                    }
                                });
                                popWindow.show(getActivity());
                            }
                        });
                    }
                }
            }
        });

        // Builds the three tab titles and their underline indicator for the MagicIndicator above
        // the pager.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());


        // Pivot 0.65 sets where the selected title settles horizontally when the navigator
        // scrolls.
        commonNavigator.setScrollPivotX(0.65f);


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Must match the pager adapter's count of 3 and the index mapping in both
                // getTitleView and getItem.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Index 0 is "全部" (all), 1 is "文章" (articles) and 2 is "视频" (videos), the same
                // order as the content types in getItem.
                simplePagerTitleView.setText(index == 0 ? "全部" : (index == 1 ? "文章" : "视频"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.link));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages the ViewPager; ViewPagerHelper.bind then moves the
                        // indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws a fixed 20 dp by 2 dp line with 1 dp rounded corners in the
                // link colour, whatever the title's width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.link));
                return indicator;
            }
        });
        tabBox.setNavigator(commonNavigator);
        // Keeps indicator and pager in step both ways: swiping moves the indicator and selecting a
        // tab moves the pager.
        ViewPagerHelper.bind(tabBox, viewPager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 shows videos and articles together, 1 only articles, and every other
                // position only videos.
                DepartmentContentFragment.ContentType type;
                if (position == 0) {
                    type = DepartmentContentFragment.ContentType.CONTENT_VIDEO_AND_ARTICLE;
                } else if (position == 1) {
                    type = DepartmentContentFragment.ContentType.CONTENT_ARTICLE;
                } else {
                    type = DepartmentContentFragment.ContentType.CONTENT_VIDEO;
                }
                return new DepartmentContentFragment(type, subscriptionId);
            }

            @Override
            public int getCount() {
                return 3;
            }


            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the ViewPager treat each page as removed on
                // notifyDataSetChanged, so the pages are rebuilt.
                return POSITION_NONE;
            }


            @Override
            public void finishUpdate(ViewGroup container) {
                // Any exception thrown by the base finishUpdate is caught here and dropped.
                try {
                    super.finishUpdate(container);
                } catch (Exception localException) {
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };

        viewPager.setAdapter(adapter);
        // A limit of 3 with only 3 pages keeps every tab's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);

    }

    @OnClick(R.id.chat)
    public void toChat(View view) {
        // Ignored until the detail has loaded, since the chat screen needs the department name.
        if (departmentDetail == null) {
            return;
        }
        UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Intent intent = new Intent(getActivity(), SubscriptionChatActivity.class);
                intent.putExtra("name", departmentDetail.name);
                // SubscriptionChatActivity receives the department name as "name" and
                // subscriptionId as "id".
                intent.putExtra("id", subscriptionId);
                startActivity(intent);

            }
        });
    }

    @OnClick(R.id.attention)
    public void onAttention(View view) {
        if (departmentDetail == null) {
            return;
        }
        UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Net net = Net.url(API.Subscription.setCare);
                net.param("department_id", subscriptionId);
                // is_care -1 sends care_status 1, any other value sends -1: a department with
                // is_care -1 sends 1 and, on success, becomes 1 and shows "已订阅".
                net.param("care_status", departmentDetail.is_care == -1 ? 1 : -1);
                net.get(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if (result.success()) {
                            // The local flag flips only after the server reports success, so a
                            // failed request leaves the button as it was.
                            departmentDetail.is_care = (departmentDetail.is_care == -1 ? 1 : -1);
                            updateAttention();
                        }
                    }
                });
            }
        });

    }


    /**
     * Styles the button from is_care: -1 shows "订阅" (subscribe) on a red fill with an icon, any
     * other value shows "已订阅" (subscribed) in grey with a 1-pixel-width outline and no icon.
     */
    private void updateAttention() {
        if (departmentDetail == null) {
            return;
        }

        if (departmentDetail.is_care == -1) {
            attentionV.setText("订阅");
            ShapeUtil.shapeRectStroke(attentionV, IUtil.dip2px(getActivity(), 4), 0, "#ffff3636", "#ffff3636");
            attentionV.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

            Drawable drawableleft = getActivity().getResources().getDrawable(R.drawable.innerpage_icon_subscribe);
            // Bounds run from 32 to 45 dp across and 1 to 14 dp down, a 13 x 13 dp icon shifted 32
            // dp right inside its slot.
            drawableleft.setBounds(IUtil.dip2px(getActivity(), 32), IUtil.dip2px(getActivity(), 1), IUtil.dip2px(getActivity(), 45), IUtil.dip2px(getActivity(), 14));

            attentionV.setCompoundDrawables(drawableleft, null, null, null);
            attentionV.setCompoundDrawablePadding(0);
        } else {
            ShapeUtil.shapeRectStroke(attentionV, IUtil.dip2px(getActivity(), 4), 1, "#dddddd", "#ffffff");
            attentionV.setText("已订阅");
            attentionV.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            // Clears the icon set in the -1 branch, so the subscribed state shows text only.
            attentionV.setCompoundDrawables(null, null, null, null);
        }
    }

}
