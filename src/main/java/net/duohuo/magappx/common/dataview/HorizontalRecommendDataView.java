/*
 * Shows a titled horizontal row of recommendation cards. The constructor inflates the card layout
 * and a title-and-more header. bindView fills the header from the bean and rebuilds one card per
 * item: its first picture, its title parsed for topic links, a picture count when there are
 * several, and a click that records the visit and opens the item's link. The nested touch listener
 * lets links inside a TextView be tapped while other touches fall through to normal handling.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.BrowseRecords;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.LineRecommonderBean;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.util.TextFaceUtil;

public class HorizontalRecommendDataView extends DataView<LineRecommonderBean> {
    private TitleMoreDataView titleMoreDataView;

    @BindView(R.id.content_box)
    LinearLayout contentBoxV;

    public HorizontalRecommendDataView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dataview_recommend_horizontal, null);
        setView(view);
        // The header is driven by its own TitleMoreDataView over the title_more_box subtree.
        titleMoreDataView = new TitleMoreDataView(context, view.findViewById(R.id.title_more_box));
    }

    @Override
    public void bindView(LineRecommonderBean lineRecommonderBean) {
        titleMoreDataView.setData(new TitleMoreItem(lineRecommonderBean.getTitle(), lineRecommonderBean.getMore_link(), lineRecommonderBean.getGuide_jump_des(), lineRecommonderBean.isMore_show(), lineRecommonderBean.isTitle_show(), false));
        // Old cards are removed first, so repeated binds don't stack rows.
        contentBoxV.removeAllViews();
        for(int i=0;i<lineRecommonderBean.getItems().size();i++){
            LinearLayout view = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_recommend_horizontal, null);
            contentBoxV.addView(view);
            // Each raw item is cast to JSON and parsed into an ItemsBean; the final bean is
            // captured by the click listener below.
            final LineRecommonderBean.ItemsBean bean = SafeJsonUtil.parseBean((JSON) lineRecommonderBean.getItems().get(i), LineRecommonderBean.ItemsBean.class);
            // uploadUmengEvent is called with true while binding and with false on click.
            bean.uploadUmengEvent(true);
            FrescoImageView imageView = view.findViewById(R.id.pic1);
            List<LineRecommonderBean.ItemsBean.PicsArrBean> picsArr = bean.getPics_arr();
            // With a null or empty picture list, the image view gets no load call.
            if (picsArr != null && !picsArr.isEmpty()) {
                imageView.loadView(API.fixUrl(picsArr.get(0).getUrl()), R.color.image_def);
            }
            TextView titleV = view.findViewById(net.duohuo.core.R.id.content);
            // Uses the touch listener from LinearRecommendDataView, so tapped topic links fire
            // while touches elsewhere on the text are left alone.
            titleV.setOnTouchListener(new LinearRecommendDataView.LinkMovementMethodOverride());
            titleV.setText(TextFaceUtil.parseTopicLink(bean.getTitle()));
            TextView numTV = view.findViewById(R.id.num);
            // The count badge shows only for two or more pictures; for three pictures it reads
            // "3图".
            if (picsArr != null && picsArr.size() > 1) {
                numTV.setVisibility(View.VISIBLE);
                numTV.setText(picsArr.size() + "图");
            } else {
                numTV.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on click: record the browse, send the event with false, then open the
                    // link.
                    BrowseRecords.browseRecords(bean.getTitle(), bean.getLink());
                    bean.uploadUmengEvent(false);
                    UrlScheme.toUrl(getContext(), bean.getLink());
                }
            });
        }
    }

    /**
     * Touch listener that maps a touch point to a character offset and fires the ClickableSpan
     * there. Non-spanned text and touches off a link return false, so normal handling continues.
     */
    public static class LinkMovementMethodOverride implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Converts view coordinates to text-layout coordinates: with left padding 10
                    // and scroll 0, a touch at x 50 becomes 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // A touch on a link is consumed for both DOWN and UP so the press isn't passed
                    // on, but onClick fires only on UP, so once per tap.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
