/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A strip of titles from the adapter with the indicator under the selected one; scrolls unless in adjust mode. */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected;
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout box = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        indicatorContainer = new FrameLayout(context);
        box.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        box.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        scrollView.setFillViewport(adjustMode);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        if (adapter == null) return;
        int count = adapter.getCount();
        titleContainer.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) indicatorContainer.addView((View) indicator);
        if (selected >= count) selected = 0;
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        onPageScrolled(position, 0);
    }

    /**
     * Takes no offset pixels, unlike the library's navigator callback, and after layout it scrolls
     * to centre the from title at scrollPivotX without following the offset, where the library's
     * strip scrolls along with the offset.
     */
    public void onPageScrolled(int position, float offset) {
        int count = titleContainer.getChildCount();
        if (position < 0 || position >= count) return;
        final View from = titleContainer.getChildAt(position);
        View to = titleContainer.getChildAt(Math.min(position + 1, count - 1));
        if (indicator != null) indicator.onPageScrolled(from, to, offset);
        if (!adjustMode) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo((int) (from.getLeft() + from.getWidth() / 2f - getWidth() * scrollPivotX), 0);
                }
            });
        }
    }
}
