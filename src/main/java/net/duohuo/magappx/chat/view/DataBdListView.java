/*
 * Pages a DbBeanAdapter out of the local database as the list scrolls, and turns the refresh
 * gesture into an adapter refresh when such an adapter is attached. setAdapter records the
 * adapter, the scroll listener reads it, and autoRefresh chooses between it and MagListView's own
 * refresh.
 */
package net.duohuo.magappx.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import net.duohuo.magappx.chat.adapter.DbBeanAdapter;
import net.duohuo.magappx.common.view.MagListView;

/** A MagListView of a DbBeanAdapter: the next page from the database at the end, pull to refresh when allowed. */
public class DataBdListView extends MagListView {
    private DbBeanAdapter dbAdapter;

    public DataBdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is in view. getCount() > 0 keeps an empty list from
                // paging before its first load, and hasMore stops calls past the last page.
                if (dbAdapter != null && dbAdapter.getCount() > 0 && dbAdapter.hasMore() && first + visible >= total) {
                    dbAdapter.next();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter clears the field, which switches off both the paging and the refresh
        // override.
        dbAdapter = adapter instanceof DbBeanAdapter ? (DbBeanAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void autoRefresh() {
        if (dbAdapter != null) dbAdapter.refresh();
        else super.autoRefresh();
    }
}
