/*
 * Joins a paging adapter to pull-to-refresh and scroll-to-end loading. A touch that starts with
 * the top row showing and ends more than 60dp lower calls autoRefresh. Reaching the last row asks
 * the adapter for the next page. A DataSetObserver clears the refresh text and resets the footer
 * after each change, and a scroll listener set from outside is kept and called before the paging
 * check.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

/**
 * A ListView of a DataPageAdapter: pull down to refresh, the next page at the end, "no more" when it ends.
 * Setting the adapter loads nothing: its owner starts the first load.
 */
public class MagListView extends ListView {
    /**
     * Header whose refresh_text child is visible only while refreshing is true.
     */
    private final View headerV;
    private final TextView footerV;
    private DataPageAdapter pageAdapter;
    private boolean refreshAble = true;
    private boolean refreshing;
    /**
     * Y of an ACTION_DOWN made with the top row showing, or -1 when the touch cannot start a pull.
     */
    private float downY = -1;
    private OnScrollListener outerScrollListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Registered only on the current DataPageAdapter, so pageAdapter is non-null here; the
            // refresh text stays up while the adapter is still loading.
            if (!pageAdapter.isLoading()) setRefreshing(false);
            updateFooter();
        }
    };

    public MagListView(Context context) {
        this(context, null);
    }

    public MagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerV = LayoutInflater.from(context).inflate(R.layout.list_refresh_header, this, false);
        footerV = (TextView) LayoutInflater.from(context).inflate(R.layout.list_more_footer, this, false);
        headerV.findViewById(R.id.refresh_text).setVisibility(GONE);
        addHeaderView(headerV);
        addFooterView(footerV, null, false);
        // Installed through super because the override below only stores the outside listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) outerScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (outerScrollListener != null) outerScrollListener.onScroll(view, first, visible, total);
                // Asks for the next page once the last row (the footer counts) is in view, only
                // while getPage() is above zero and hasMore() holds; e.g. first 8 plus visible 5
                // reaching total 13 triggers it.
                if (pageAdapter != null && pageAdapter.getPage() > 0 && pageAdapter.hasMore() && first + visible >= total) {
                    pageAdapter.next();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first so it stops driving this view; an adapter that is
        // not a DataPageAdapter leaves pageAdapter null, which turns off paging and refresh and
        // hides the footer.
        if (pageAdapter != null) pageAdapter.unregisterDataSetObserver(observer);
        pageAdapter = adapter instanceof DataPageAdapter ? (DataPageAdapter) adapter : null;
        if (pageAdapter != null) pageAdapter.registerDataSetObserver(observer);
        super.setAdapter(adapter);
        updateFooter();
    }

    public void isRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    /** Shows the refresh indicator and reloads the first page. */
    public void autoRefresh() {
        if (pageAdapter == null) return;
        // Jumps to the top so the header with its refresh text is in view.
        setSelection(0);
        setRefreshing(true);
        pageAdapter.refresh();
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerV.findViewById(R.id.refresh_text).setVisibility(refreshing ? VISIBLE : GONE);
    }

    private void updateFooter() {
        // Ended means getPage() is above zero, nothing is loading and hasMore() is false, giving
        // the no-more text, else loading; ended with 0 items hides the footer, ended with 5 items
        // shows no-more.
        boolean ended = pageAdapter != null && pageAdapter.getPage() > 0 && !pageAdapter.isLoading() && !pageAdapter.hasMore();
        footerV.setText(ended ? R.string.list_no_more : R.string.list_loading);
        footerV.setVisibility(pageAdapter == null || (ended && pageAdapter.getCount() == 0) ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Skipped while already refreshing; if dip2px gives 120 for 60dp, down at y 100
                // and up at y 300 (200 apart) refreshes. The event still goes on to ListView.
                if (refreshAble && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getY() - downY > IUtil.dip2px(getContext(), 60)) {
                    autoRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
