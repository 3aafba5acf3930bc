/*
 * Extends the paging adapter so that a finished, empty load shows one placeholder row instead of a
 * blank list. The picture and hint are kept in the adapter's key/value store and read back in
 * getView. getCount and getView both go through showEmpty, so the row count and the row drawn
 * always agree.
 */
package net.duohuo.magappx.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

/** A DataPageAdapter that shows one empty row (picture and hint) when the first page brings nothing. */
public class IncludeEmptyAdapter extends DataPageAdapter {
    public static final String EMPTY_KEY_HINT = "EMPTY_KEY_HINT";
    public static final String EMPTY_KEY_PIC = "EMPTY_KEY_PIC";
    private int emptyBackground;

    public IncludeEmptyAdapter(Context context, String url, Class<?> beanClass, Class<? extends DataView> viewClass) {
        super(context, url, beanClass, viewClass);
    }

    public IncludeEmptyAdapter(Context context, String url, String type) {
        super(context, url, null, null, type);
    }

    public void setEmptyResId(int picRes, String hint) {
        set(EMPTY_KEY_PIC, picRes);
        set(EMPTY_KEY_HINT, hint);
    }

    public void setEmptyBackgroundResource(int res) {
        emptyBackground = res;
    }

    /**
     * True only when the page count is above zero, no load is running and no rows arrived. Before
     * the first load, or while a load runs, the list shows its normal rows.
     */
    private boolean showEmpty() {
        return list.isEmpty() && getPage() > 0 && !isLoading();
    }

    @Override
    public int getCount() {
        return showEmpty() ? 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showEmpty()) return super.getView(position, convertView, parent);
        // Inflated fresh on each call and convertView is not reused, so the placeholder never
        // takes over a recycled normal row.
        View view = LayoutInflater.from(context).inflate(R.layout.list_empty, parent, false);
        Object pic = get(EMPTY_KEY_PIC);
        Object hint = get(EMPTY_KEY_HINT);
        ImageView imageV = view.findViewById(R.id.list_empty_image);
        // Only an Integer counts as a picture resource; anything else hides the image. A null hint
        // falls back to "暂无内容".
        if (pic instanceof Integer) imageV.setImageResource((Integer) pic);
        else imageV.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.list_empty_text)).setText(hint == null ? "暂无内容" : hint.toString());
        // Zero means no background was set, so the layout keeps its own.
        if (emptyBackground != 0) view.setBackgroundResource(emptyBackground);
        return view;
    }
}
