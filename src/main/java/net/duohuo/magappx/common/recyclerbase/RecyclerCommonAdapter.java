/*
 * Adapter for rows that all use one layout: each created holder gets the click wiring from the
 * base class, and binding hands the row's item and position to the subclass's convert.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/** Rows of one layout, filled by convert. */
public abstract class RecyclerCommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final Context context;
    private final int layoutId;

    public RecyclerCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(datas);
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView adds the row itself.
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }
}
