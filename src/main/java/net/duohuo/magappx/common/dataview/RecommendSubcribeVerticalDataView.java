/*
 * Shows a titled vertical list of subscribable items in a RecyclerView that cannot scroll and is
 * sized to at most three rows. bindView sets the header, sizes the list, then either builds the
 * adapter once or swaps new data into it. Each row shows an avatar, name, description and a
 * subscribe button whose look depends on is_fans. Tapping the row opens its link; tapping the
 * button, after login, either opens the link for subscribed items or sends a subscribe request and
 * marks the row subscribed on success. The adapter and the bound data are shared between bindView
 * and the button listener.
 */
package net.duohuo.magappx.common.dataview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.recyclerbase.MultiItemTypeAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.main.login.UserApi;

public class RecommendSubcribeVerticalDataView extends DataView<RecommendSubscribeItem> {

    private TitleMoreDataView titleMoreDataView;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
  /**
   * Text color for the subscribed button state, filled in by the binding class.
   */
  @BindColor(R.color.grey_light)
  int grey_light;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Pixel height of one row, from 75 dp; the list height is this times the number of rows shown.
     */
    private int itemHeightVertical;
    private LinearLayoutManager noScrollLinearLayoutManager;
    private int fixHeight;
    /**
     * Created on the first non-empty bind and reused afterwards; the button listener does nothing
     * while it is null.
     */
    private RecyclerCommonAdapter recyclerCommonAdapter;

    public RecommendSubcribeVerticalDataView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.card_common_recyclerview, null);
        setView(view);
        titleMoreDataView = new TitleMoreDataView(context, view.findViewById(R.id.title_more_box));
        // Vertical scrolling is disabled, so rows past the fixed height can't be reached by
        // scrolling.
        noScrollLinearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        noScrollLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemHeightVertical = IUtil.dip2px(context, 75);
        fixHeight = IUtil.dip2px(context, 15);
        mRecyclerview.setLayoutManager(noScrollLinearLayoutManager);
        Ioc.get(SiteConfig.class).buildGlobalCompCardStyleForInfo(mRecyclerview);
    }

    @Override
    public void bindView(RecommendSubscribeItem recommendSubscribeItem) {
        titleMoreDataView.setData(new TitleMoreItem(recommendSubscribeItem.getTitle(),recommendSubscribeItem.getMore_link(),recommendSubscribeItem.getGuide_jump_des(),recommendSubscribeItem.isMore_show(),recommendSubscribeItem.isTitle_show(),false));
        int itemNum = 0;
        // Null or empty items hide the list and return before any adapter or click setup; the
        // header was already set above.
        if (recommendSubscribeItem.getItems() == null || recommendSubscribeItem.getItems().isEmpty()) {
            mRecyclerview.setVisibility(View.GONE);
            return;
        }else {
            mRecyclerview.setVisibility(View.VISIBLE);
            // Caps the visible rows at three: 2 items give a height of 2 × row height, and 5 items
            // give 3 × row height.
            if (recommendSubscribeItem.getItems().size() <= 3) {
                itemNum = recommendSubscribeItem.getItems().size();
            } else {
                itemNum = 3;
            }
            ViewGroup.LayoutParams layoutParams = mRecyclerview.getLayoutParams();
            layoutParams.height = itemHeightVertical * itemNum;
            mRecyclerview.setPadding(0, 0 , 0, 0);
            mRecyclerview.setLayoutParams(layoutParams);
            // attentionClick is a field initializer, so it is already set when convert first runs.
            if (recyclerCommonAdapter == null) {
                recyclerCommonAdapter = new RecyclerCommonAdapter<RecommendSubscribeItem.ItemsBean>(context, R.layout.item_recommend_subcribe_vertical, recommendSubscribeItem.getItems()) {
                    @Override
                    protected void convert(RecyclerViewHolder holder, final RecommendSubscribeItem.ItemsBean o, final int i) {
                        // Runs each time a row is bound, so it repeats whenever rows are redrawn,
                        // such as after a subscribe.
                        o.uploadUmengEvent(true);
                        holder.setText(R.id.username,o.getName());
                        holder.loadView(R.id.head,o.getPic_url(),R.color.image_def,true);
                        holder.setText(R.id.sign,o.getDes());
                        // An is_fans value of "1" shows the subscribed label with grey_light text
                        // on a grey border. Any other value, including null, shows the subscribe
                        // label in white on the link background.
                        holder.setText(R.id.attention,"1".equals(o.getIs_fans())?"已订阅":"订阅");
                        holder.setTextColor(R.id.attention,"1".equals(o.getIs_fans())?grey_light:Color.WHITE);
                        holder.setBackgroundRes(R.id.attention, "1".equals(o.getIs_fans())? R.drawable.btn_rectangle_grey_border: R.drawable.btn_rectangle_link);
                        holder.setOnClickListener(R.id.attention,attentionClick);
                        // The row position is stored as the button's tag so attentionClick can
                        // find the item.
                        holder.setTag(R.id.attention,i);
                    }
                };
                mRecyclerview.setAdapter(recyclerCommonAdapter);
            }else {
                // Rebinding keeps the adapter and replaces its list, then redraws every row.
                recyclerCommonAdapter.setmDatas(recommendSubscribeItem.getItems());
                recyclerCommonAdapter.notifyDataSetChanged();
            }
            // Set on every bind, so the listener reads the items of the most recently bound
            // object.
            recyclerCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    recommendSubscribeItem.getItems().get(position).uploadUmengEvent(false);
                    UrlScheme.toUrl(getContext(),recommendSubscribeItem.getItems().get(position).getLink());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * 点击订阅
     */
    private View.OnClickListener attentionClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(recyclerCommonAdapter == null) return;
            // The cast requires context to be an Activity; the subscribe logic runs in the onLogin
            // callback given to UserApi.afterLogin.
            UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    final int position =(int) v.getTag();
                    TextView textView = (TextView)v;
                    if(getData().getItems() == null || getData().getItems().get(position) == null){
                        return;
                    }
                    RecommendSubscribeItem.ItemsBean recommendFindItem = getData().getItems().get(position);
                    // The choice is made from the button's current label rather than from the
                    // item's is_fans value.
                    if("已订阅".equals(textView.getText())){
                        UrlScheme.toUrl(getContext(),recommendFindItem.getLink());
                    }else {
                        // Sends a subscribe request with the item's id as department_id and
                        // care_status 1.
                        Net net = Net.url(API.Subscription.setCare);
                        net.param("department_id",getData().getItems().get(position).getId());
                        net.param("care_status", 1);
                        net.get(new Task<Result>() {
                            @Override
                            public void onResult(Result res) {
                                // On success the item is marked subscribed and only its row is
                                // redrawn, which makes convert show the subscribed style; a failed
                                // result leaves the row unchanged.
                                if(res.success()){
                                    getData().getItems().get(position).setIs_fans("1");
                                    recyclerCommonAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                    }
                }
            });
        }
    };

}
