/*
 * Specializes the generic list player for small video items. It supplies the small-video adapter
 * and resolves a position's content id from the "id" key of the item's show JSON, returning an
 * empty string when the adapter, its values or the position is unusable.
 */
package net.duohuo.magappx.video.videoplay.view;

import android.content.Context;
import android.util.AttributeSet;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.video.adapter.AliyunRecyclerViewAdapter;
import net.duohuo.magappx.video.model.VideoItem;

public class AliyunSmallVideoListPlayerView extends AliyunListPlayerView<VideoItem> {

    public AliyunSmallVideoListPlayerView(Context context) {
        super(context);
    }

    public AliyunSmallVideoListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunSmallVideoListPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AliyunRecyclerViewAdapter buildRecyclerViewAdapter() {
        return new AliyunRecyclerViewAdapter.SmallAliyunRecyclerViewAdapter(getContext(), this);
    }

    @Override
    public String getContentId(int position) {
        // Same bounds rule as the column variant: a position of -1, or one equal to the item
        // count, yields an empty string.
        if (getmRecyclerViewAdapter() == null || getmRecyclerViewAdapter().getValues() == null
            || position < 0 || position >= getmRecyclerViewAdapter().getItemCount()) {
            return "";
        }

        VideoItem item = (VideoItem)getmRecyclerViewAdapter().getValues().get(position);
        // The id comes from the item's raw show object rather than a typed field, so the result
        // depends on that key being present in the response.
        return SafeJsonUtil.getString(item.show, "id");
    }
}
