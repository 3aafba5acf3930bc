/*
 * Shows a card with a title row above a horizontal list of recommended subscription entries, each
 * row showing name, avatar, description and a subscribe button. The constructor inflates the card
 * and gives the list a horizontal LinearLayoutManager. bindView refreshes the title row, then
 * either builds the adapter once or swaps its data and redraws on later binds. One shared click
 * listener serves every subscribe button: it reads the row position from the button tag, waits for
 * login, then either opens the entry link or sends a subscribe request and marks the entry as
 * followed.
 */
package net.duohuo.magappx.common.dataview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.recyclerbase.MultiItemTypeAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.main.login.UserApi;

public class RecommendSubscribeDataView  extends DataView<RecommendSubscribeItem> {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Null until the first bindView with a non-empty list; after that the same adapter is kept and
     * only its data list changes.
     */
    private RecyclerCommonAdapter recyclerCommonAdapter;
    private TitleMoreDataView titleMoreDataView;
    private TopBlankDataView topBlankDataView;
    private BottomBlankDataView bottomBlankDataView;

    @BindColor(R.color.grey_light)
    int grey_light;

    public RecommendSubscribeDataView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.card_common_recyclerview, null);
        setView(view);
        titleMoreDataView = new TitleMoreDataView(context, view.findViewById(R.id.title_more_box));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);

    }

    /**
     * One listener instance is attached to the subscribe button of every row, so each row is told
     * apart only by the position tag set in convert.
     */
    private View.OnClickListener attentionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the first non-empty bind do nothing.
            if (recyclerCommonAdapter == null) return;
            // The cast requires the card's context to be an Activity; everything below runs only
            // from the onLogin callback.
            UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    // The tag is the position the row had when convert last bound it.
                    final int position = (int) v.getTag();
                    TextView tv = (TextView) v;
                    if (getData().getItems() != null && getData().getItems().get(position) != null) {
                        RecommendSubscribeItem.ItemsBean item = getData().getItems().get(position);
                        // This label is the one convert shows when is_fans is "1", so an already
                        // followed entry opens its link instead of being subscribed again.
                        if ("已订阅".equals(tv.getText())) {
                            UrlScheme.toUrl(getContext(), UrlScheme.wapToNativeRule(context, item.getLink()));
                        }else {
                            // Sends department_id with care_status 1; nothing changes locally
                            // unless the result reports success.
                            Net net = Net.url(API.Subscription.setCare);
                            net.param("department_id", getData().getItems().get(position).getId());
                            net.param("care_status", 1);
                            net.get(new Task<Result>() {
                                @Override
                                public void onResult(Result result) {
                                    if(result.success()){
                                        // Marking the entry and redrawing just this row makes
                                        // convert switch the button to the followed label, grey
                                        // text and grey border.
                                        getData().getItems().get(position).setIs_fans("1");
                                        recyclerCommonAdapter.notifyItemChanged(position);
                                    }
                                }
                            });
                        }
                    }
                }
            });



        }
    };

    @Override
    public void bindView(final RecommendSubscribeItem item) {

        // The title row is updated on every bind, even when the list below ends up hidden.
        titleMoreDataView.setData(new TitleMoreItem(item.getTitle(), item.getMore_link(), item.getGuide_jump_des(), item.isMore_show(), item.isTitle_show(), false));

        // A null or empty list hides the list only; the existing adapter and its old data are left
        // as they were.
        if (item.getItems() == null || item.getItems().isEmpty()) {
            mRecyclerview.setVisibility(View.GONE);
            return;
        }
        mRecyclerview.setVisibility(View.VISIBLE);
        // convert reads grey_light and attentionClick from the fields, so creating the adapter
        // once is enough; later binds just swap the list.
        if(this.recyclerCommonAdapter==null){
            this.recyclerCommonAdapter = new RecyclerCommonAdapter<RecommendSubscribeItem.ItemsBean>(context, R.layout.item_recommend_subscribe, item.getItems()) {

                @Override
                protected void convert(RecyclerViewHolder holder, RecommendSubscribeItem.ItemsBean itemsBean, int position) {

                    // Runs each time a row is bound, so it fires again on recycling and after
                    // notifyItemChanged.
                    itemsBean.uploadUmengEvent(true);
                    holder.setText(R.id.username, itemsBean.getName());
                    holder.loadView(R.id.head, itemsBean.getPic_url(), R.color.image_def, true);
                    holder.setText(R.id.sign, itemsBean.getDes());
                    // Label, text colour and background all key off is_fans equal to "1"; any
                    // other value, null included, gets the plain subscribe look.
                    holder.setText(R.id.attention, "1".equals(itemsBean.getIs_fans())?"已订阅": "订阅");
                    holder.setTextColor(R.id.attention, "1".equals(itemsBean.getIs_fans())?  grey_light: Color.WHITE);
                    holder.setBackgroundRes(R.id.attention,"1".equals(itemsBean.getIs_fans())?  R.drawable.btn_rectangle_grey_border : R.drawable.btn_rectangle_link);
                    holder.setOnClickListener(R.id.attention, attentionClick);
                    // The position stored here is what attentionClick reads back to find the
                    // entry.
                    holder.setTag(R.id.attention, position);
                }
            };
            mRecyclerview.setAdapter(recyclerCommonAdapter);
        }else{
            this.recyclerCommonAdapter.setmDatas(item.getItems());
            recyclerCommonAdapter.notifyDataSetChanged();
        }

        // Set again on every bind so the listener closes over the current item; a tap calls
        // uploadUmengEvent(false) and opens that entry's link.
        this.recyclerCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                item.getItems().get(position).uploadUmengEvent(false);
                UrlScheme.toUrl(getContext(), UrlScheme.wapToNativeRule(context, item.getItems().get(position).getLink()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

    }
}
