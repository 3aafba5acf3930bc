/*
 * Row holder that caches looked-up child views by id in a SparseArray, so the helper setters find
 * each view with findViewById only once per holder.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.fresco.FrescoImageView;

/** A row's views, found once, and setters for them. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
     * the result is used, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, and null also means not cached, so such an id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void loadView(int viewId, String url, int defRes, boolean circle) {
        ((FrescoImageView) getView(viewId)).loadView(url, defRes, circle);
    }

    public void setBackgroundRes(int viewId, int res) {
        getView(viewId).setBackgroundResource(res);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }
}
