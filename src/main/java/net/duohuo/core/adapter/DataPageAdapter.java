/*
 * Pages through a server list for a ListView. refresh and next call load, which sends a Net GET
 * with the fixed params plus p and step. load turns the returned JSON array into TypeBean rows,
 * taking each row's DataView class, and its bean class when none is fixed, from the TypeBean
 * registry. getView reuses or creates the row's DataView and gives it the row's data. A generation
 * counter lets only the newest request count.
 */
package net.duohuo.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list from the server: GET url + params + p (from 1) + step; each row shown by a DataView.
 * Rows come as the given bean class, or, without one, by their type key ("_type" of each item, or a fixed type).
 */
public class DataPageAdapter extends BaseAdapter {
    protected Context context;
    private final String url;
    private final Class<?> beanClass;
    private final Class<? extends DataView> viewClass;
    private final String type;
    /**
     * Insertion order is kept when the params are copied onto each request.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * A free key-value store; rows read it through getAdapter().get.
     */
    private final Map<String, Object> values = new HashMap<>();
    protected final List<TypeBean> list = new ArrayList<>();
    private int page;
    private int step = 20;
    /**
     * Each load increments this, and a result whose number no longer matches is ignored.
     */
    private int generation;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * When set, hasMore turns false after the first successful load, so next loads nothing more.
     */
    private boolean singlePage;
    private DataPage.OnLoadPageListener onLoadPageListener;
    /**
     * A one-shot callback: it fires after the next accepted result, success or failure, and is
     * then cleared.
     */
    private DataPage.OnLoadSuccessCallBack tempOnLoadSuccessCallBack;

    public DataPageAdapter(Context context, String url) {
        this(context, url, null, null, null);
    }

    public DataPageAdapter(Context context, String url, Class<?> beanClass, Class<? extends DataView> viewClass) {
        this(context, url, beanClass, viewClass, null);
    }

    protected DataPageAdapter(Context context, String url, Class<?> beanClass, Class<? extends DataView> viewClass, String type) {
        this.context = context;
        this.url = url;
        this.beanClass = beanClass;
        this.viewClass = viewClass;
        this.type = type;
    }

    public DataPageAdapter param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void singlePage() {
        singlePage = true;
    }

    public void setOnLoadPageListener(DataPage.OnLoadPageListener listener) {
        this.onLoadPageListener = listener;
    }

    public void setTempOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        this.tempOnLoadSuccessCallBack = callBack;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        // Returns false while a page is loading, as well as after the list has ended.
        return hasMore && !loading;
    }

    public int getPage() {
        return page;
    }

    /** Reloads page 1; the rows are replaced when it comes back successfully. */
    public void refresh() {
        hasMore = true;
        // Not guarded by loading: a refresh during a pending load starts anyway, and the
        // generation check drops the older answer.
        load(1);
    }

    /** Loads the next page (the first call loads page 1) unless the list has ended. */
    public void next() {
        if (loading || !hasMore) return;
        // page is 0 before any load, so the first next asks for p=1.
        load(page + 1);
    }

    private void load(final int p) {
        loading = true;
        final int gen = ++generation;
        if (onLoadPageListener != null) onLoadPageListener.onLoadPageListener(p);
        Net net = Net.url(url);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            net.param(e.getKey(), e.getValue());
        }
        net.param("p", p);
        net.param("step", step);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A stale answer, such as a next that was overtaken by a refresh, changes neither
                // loading nor the rows.
                if (gen != generation) return;
                loading = false;
                List<TypeBean> rows = result.success() ? toRows(result.getList()) : new ArrayList<TypeBean>();
                // Page 1 replaces the rows only on success, so a failed refresh leaves the old
                // list on screen.
                if (p == 1 && result.success()) list.clear();
                list.addAll(rows);
                // page is set even on failure, but hasMore is then false, so next stops until
                // refresh.
                page = p;
                // Paging ends on failure, in single-page mode, or when a page comes back empty. A
                // short but non-empty page still allows one more request.
                hasMore = result.success() && !singlePage && !rows.isEmpty();
                notifyDataSetChanged();
                DataPage.OnLoadSuccessCallBack callBack = tempOnLoadSuccessCallBack;
                // It is cleared before the call, so a callback that sets a new one keeps it for
                // the next load.
                tempOnLoadSuccessCallBack = null;
                if (callBack != null) callBack.onLoadSuccess(this, p);
            }
        });
    }

    private List<TypeBean> toRows(JSONArray array) {
        List<TypeBean> rows = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            // A fixed type wins; otherwise a JSONObject item's "_type" is used, and a non-object
            // item gets null. For example, {"_type":"post"} gives "post".
            String rowType = type != null ? type : item instanceof JSONObject ? ((JSONObject) item).getString("_type") : null;
            Class<?> bean = beanClass != null ? beanClass : TypeBean.beanOf(rowType);
            // With no fixed view class, an item whose type has no registered DataView is skipped.
            if (viewClass == null && TypeBean.viewOf(rowType) == null) continue;
            // The item stays raw when no bean class is known, the bean class is JSONObject itself,
            // or the item isn't an object. Otherwise toJavaObject converts it.
            if (bean == null || bean == JSONObject.class || !(item instanceof JSONObject)) {
                rows.add(new TypeBean(rowType, item));
            } else {
                rows.add(new TypeBean(rowType, ((JSONObject) item).toJavaObject(bean)));
            }
        }
        return rows;
    }

    /** Appends one row at the end of the list. */
    public void add(Object data) {
        // The row takes the adapter's fixed type, and its data is not converted to a bean.
        list.add(new TypeBean(type, data));
        notifyDataSetChanged();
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
        TypeBean bean = list.get(position);
        Class<? extends DataView> dvClass = viewClass != null ? viewClass : TypeBean.viewOf(bean.getType());
        // convertView's DataView is reused only when it has the same class, so rows of different
        // types get fresh views.
        DataView dataView = DataView.rowView(dvClass, context, convertView);
        // The adapter is set before setData, so bindView can read its values.
        dataView.setAdapter(this);
        dataView.setData(bean.getData());
        return dataView.getRootView();
    }
}
