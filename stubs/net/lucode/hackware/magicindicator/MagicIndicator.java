/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** Holds the navigator and hands it the pager's events. */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.notifyDataSetChanged();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, offset);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    /**
     * This stub drops the state, while MagicIndicator passes it on to its navigator.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
