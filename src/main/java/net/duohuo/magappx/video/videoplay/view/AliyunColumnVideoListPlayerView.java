/*
 * Specializes the generic list player for column video items. It supplies the column adapter and
 * maps a list position to that item's video content id as text, falling back to an empty string
 * when no id can be read.
 */
package net.duohuo.magappx.video.videoplay.view;

import android.content.Context;
import android.util.AttributeSet;

import net.duohuo.magappx.video.adapter.AliyunRecyclerViewAdapter;
import net.duohuo.magappx.video.model.ColumnVideoListItem;

public class AliyunColumnVideoListPlayerView extends AliyunListPlayerView<ColumnVideoListItem> {

    public AliyunColumnVideoListPlayerView(Context context) {
        super(context);
    }

    public AliyunColumnVideoListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunColumnVideoListPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AliyunRecyclerViewAdapter buildRecyclerViewAdapter() {
        return new AliyunRecyclerViewAdapter.ColumnAliyunRecyclerViewAdapter(getContext(), this);
    }

    @Override
    public String getContentId(int position) {
        // Covers calls made before data is loaded or with stale indexes. For example, position -1,
        // or position 5 in a five-item list, returns an empty string instead of throwing.
        if (getmRecyclerViewAdapter() == null || getmRecyclerViewAdapter().getValues() == null
                || position < 0 || position >= getmRecyclerViewAdapter().getItemCount()) {
            return "";
        }

        ColumnVideoListItem item = (ColumnVideoListItem)getmRecyclerViewAdapter().getValues().get(position);
        // Concatenating with an empty string turns the numeric content id into its text form.
        return item.getVideo_content_id() + "";
    }
}
