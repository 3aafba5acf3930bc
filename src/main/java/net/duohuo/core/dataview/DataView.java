package net.duohuo.core.dataview;

import android.content.Context;
import android.view.View;

import net.duohuo.core.adapter.DataPageAdapter;

import butterknife.ButterKnife;

/**
 * A row or card: keeps its root view (bound with ButterKnife) and shows its data in bindView.
 */
public abstract class DataView<T> {
    protected Context context;
    private View rootView;
    private T data;
    private DataPageAdapter adapter;

    public DataView(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.rootView = view;
        // Binds the view fields, so setView must run before bindView does.
        ButterKnife.bind(this, view);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public void setData(T data) {
        this.data = data;
        // bindView runs on every setData, including for a reused row.
        bindView(data);
    }

    public T getData() {
        return data;
    }

    public abstract void bindView(T data);

    /** The row's DataView: the one kept in convertView when it is of this class, else a new one. */
    public static DataView rowView(Class<? extends DataView> dataViewClass, Context context, View convertView) {
        // Reused only when the tag's class is exactly this class; a subclass does not match.
        if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == dataViewClass) {
            return (DataView) convertView.getTag();
        }
        try {
            // Needs a public (Context) constructor that calls setView; otherwise getRootView() is
            // null and this throws IllegalStateException.
            DataView dataView = dataViewClass.getConstructor(Context.class).newInstance(context);
            // The tag lets a recycled convertView hand back its DataView.
            dataView.getRootView().setTag(dataView);
            return dataView;
        } catch (Exception e) {
            throw new IllegalStateException("can't make " + dataViewClass, e);
        }
    }

    public void setAdapter(DataPageAdapter adapter) {
        this.adapter = adapter;
    }

    /** The adapter showing this row, whose values (set/get) the row may read. */
    public DataPageAdapter getAdapter() {
        return adapter;
    }
}
