/*
 * List adapter that pages rows from DhDB synchronously on the calling thread. Each next call runs
 * the query with the number of rows loaded so far, appends the rows, refreshes the list and hands
 * the new rows to every callback. setQueryNextSql must be called before refresh or next.
 */
package net.duohuo.magappx.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.chat.util.DbDataPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages rows of a bean class from DhDB, 10 a page, at once: the query's ? is the row offset.
 */
public class DbBeanAdapter extends BaseAdapter {
    private final Context context;
    private final Class<?> beanClass;
    private final Class<? extends DataView> dataViewClass;
    private final List<Object> list = new ArrayList<>();
    /**
     * Callbacks are called in the order they were added, each time a page is loaded.
     */
    private final List<DbDataPage.OnLoadSuccessCallBack> callBacks = new ArrayList<>();
    private String sql;
    /**
     * The number of rows loaded so far; it is the next query's argument.
     */
    private int offset;
    /**
     * Becomes false only after a query returns no rows. Ending the list therefore costs one extra
     * empty query.
     */
    private boolean hasMore = true;

    public DbBeanAdapter(Context context, Class<?> beanClass, Class<? extends DataView> dataViewClass) {
        this.context = context;
        this.beanClass = beanClass;
        this.dataViewClass = dataViewClass;
    }

    public void setQueryNextSql(String sql) {
        this.sql = sql;
    }

    public void addOnLoadSuccessCallBack(DbDataPage.OnLoadSuccessCallBack callBack) {
        callBacks.add(callBack);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void refresh() {
        list.clear();
        offset = 0;
        hasMore = true;
        // The list is cleared before the reload, so the view shows no rows until the first page
        // arrives.
        next();
    }

    public void next() {
        if (!hasMore) return;
        List<?> rows = Ioc.get(DhDB.class).queryList(beanClass, sql, offset);
        // Advancing by the rows actually returned keeps paging correct even when a page is short.
        offset += rows.size();
        hasMore = !rows.isEmpty();
        list.addAll(rows);
        notifyDataSetChanged();
        for (DbDataPage.OnLoadSuccessCallBack callBack : callBacks) {
            // Gets only this page's rows, not the whole list.
            callBack.onLoadSuccess(rows);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is reused from convertView by DataView, then bound to the bean at this
        // position.
        DataView dataView = DataView.rowView(dataViewClass, context, convertView);
        dataView.setData(list.get(position));
        return dataView.getRootView();
    }
}
