/*
 * Keeps one dot per page in step with a ViewPager: each page selection makes check give the dot at
 * that index the checked image and every other dot the normal one. setDotSize and setCheckBg are
 * read when binding, so they belong before bindPgeView.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A dot per page, the current page's dot checked, following the pager. */
public class PageDotView extends LinearLayout {
    private int dotSize;
    private int checkedRes;
    private int normalRes;
    private ViewPager pager;
    private final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            check(position);
        }
    };

    public PageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setCheckBg(int checkedRes, int normalRes) {
        this.checkedRes = checkedRes;
        this.normalRes = normalRes;
    }

    public void bindPgeView(ViewPager pager, int count) {
        // Detaches from a previously bound pager so only the current one moves the dots.
        if (this.pager != null) this.pager.removeOnPageChangeListener(listener);
        this.pager = pager;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Spacing only: each side gets three dot sizes, e.g. dotSize 4 gives 12px left and
            // right.
            lp.leftMargin = lp.rightMargin = dotSize * 3;
            addView(dot, lp);
        }
        pager.addOnPageChangeListener(listener);
        // Marks the current page at once, since no selection event comes for it.
        check(pager.getCurrentItem());
    }

    private void check(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? checkedRes : normalRes);
        }
    }
}
