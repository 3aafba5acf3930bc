package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Top box, tab strip, pager: a nested scroll upward first scrolls the top box away, then the strip stays pinned
 * and the page scrolls (a drag on the header does the same); the listener hears whether the observed view is pinned and how far the top box has gone.
 */
public class StickyNavLayout extends LinearLayout {
    private View observerView;
    private ScrollStatedChange listener;
    private final int touchSlop;
    private float lastY;
    private boolean fromHeader;
    private boolean dragging;

    public interface ScrollStatedChange {
        void onChange(boolean isPin, float percent);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setObserverView(View view) {
        this.observerView = view;
    }

    public void setScrollStatedChangeListener(ScrollStatedChange listener) {
        this.listener = listener;
    }

    /**
     * Child 0 is the top box; its height is the furthest the layout scrolls.
     */
    private int topHeight() {
        return getChildAt(0).getMeasuredHeight();
    }

    /**
     * The pager gets the full height less the tab strip, so with the top box gone, strip and pager
     * fill the view. With height 800, strip 100 and top 300, the pager gets 700 and the layout
     * 1100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View pager = getChildAt(2);
        int height = MeasureSpec.getSize(heightMeasureSpec) - getChildAt(1).getMeasuredHeight();
        pager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), topHeight() + getChildAt(1).getMeasuredHeight() + pager.getMeasuredHeight());
    }

    /** A vertical drag that starts above the pager (top box or tab strip) is taken from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
            // Adding the scroll offset gives the touch's place in content; above the pager's top
            // it belongs to the header.
            fromHeader = ev.getY() + getScrollY() < getChildAt(2).getTop();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromHeader && Math.abs(ev.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    /** The drag scrolls the top box away and back, as the list's nested scroll does. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reuses the interception rules, so a drag that starts here must also pass the slop. Each
        // move scrolls by the finger's change.
        if (onInterceptTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        }
        // Claims the touch stream only for header touches; touches on the pager are left alone.
        return fromHeader;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling up first hides the top box. Scrolling down shows it again only once the list
        // is at its own top. The layout's share goes in consumed[1], and the list scrolls the
        // rest.
        boolean hide = dy > 0 && getScrollY() < topHeight();
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, by drag or nested, is clamped to 0..topHeight.
        super.scrollTo(x, Math.max(0, Math.min(y, topHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && topHeight() > 0) {
            // Pinned once the observed view's top is at or above the offset. Percent runs 0 to 1,
            // so 150 of 300 gives 0.5. A zero-height top box reports nothing, which avoids
            // dividing by zero.
            boolean pin = observerView != null && observerView.getTop() - t <= 0;
            listener.onChange(pin, t / (float) topHeight());
        }
    }
}
