/*
 * Backs a vertical video pager. The abstract base owns the item list, inflates one full-page
 * layout per item and caches its player box, cover, text and share views. Each subclass binds its
 * own item type, a column video or a small video, and routes taps to the LoadListener the host
 * set. setData replaces the list and addMoreData appends to it; both redraw every row.
 */
package net.duohuo.magappx.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.video.model.ColumnVideoListItem;
import net.duohuo.magappx.video.model.VideoItem;
import net.duohuo.magappx.video.videoplay.view.AliyunListPlayerView;

import java.util.ArrayList;
import java.util.List;

/** One full-screen page per video: cover, text and share. */
public abstract class AliyunRecyclerViewAdapter<T> extends RecyclerView.Adapter<AliyunRecyclerViewAdapter.MyHolder> {
    protected final Context context;
    /**
     * getValues returns this live list, so edits made through it reach the RecyclerView only when
     * one of the two setters next notifies it.
     */
    protected final List<T> values = new ArrayList<>();
    protected LoadListener loadListener;

    /**
     * Host callbacks. The adapters here only call onClickContent and onShare, and only when a
     * listener is set.
     */
    public interface LoadListener {
        void close();

        void onClickContent(String contentMd5, List<Topic> topicList, int contentId, int userId, String lastId);

        void onClickPraise();

        void onClickComment(String s, String s1);

        void onClickCommentDetail(String s, String s1, String s2);

        void onLoadNextPage(String s);

        void onFullScreen();

        void onShare(ColumnVideoListItem item);

        void onShare(VideoItem item);
    }

    public AliyunRecyclerViewAdapter(Context context, AliyunListPlayerView<T> playerView) {
        this.context = context;
    }

    public List<T> getValues() {
        return values;
    }

    public void setData(List<T> list) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter. A null list throws.
        values.clear();
        values.addAll(list);
        // A full refresh, since a replacement can change every position.
        notifyDataSetChanged();
    }

    public void addMoreData(List<T> list) {
        values.addAll(list);
        // Appends, but still redraws all rows rather than just the new range.
        notifyDataSetChanged();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the page itself.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_video_page, parent, false));
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public final FrameLayout playerBox;
        public final FrescoImageView coverV;
        public final TextView contentV;
        public final View shareV;

        MyHolder(View view) {
            super(view);
            playerBox = view.findViewById(R.id.player_box);
            coverV = view.findViewById(R.id.cover);
            contentV = view.findViewById(R.id.content);
            shareV = view.findViewById(R.id.share);
        }
    }

    public static class ColumnAliyunRecyclerViewAdapter extends AliyunRecyclerViewAdapter<ColumnVideoListItem> {
        public ColumnAliyunRecyclerViewAdapter(Context context, AliyunListPlayerView<ColumnVideoListItem> playerView) {
            super(context, playerView);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final ColumnVideoListItem item = values.get(position);
            holder.coverV.loadView(item.cover_url, R.color.image_def);
            holder.contentV.setText(item.content);
            holder.contentV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last id is read from the list at click time, so it tracks pages loaded
                    // since binding. With ids 5, 9 and 12 loaded, any page sends "12". A missing
                    // bandUser sends user id 0.
                    if (loadListener != null) loadListener.onClickContent(item.content, item.topics, item.getVideo_content_id(),
                            item.getBandUser() == null ? 0 : item.getBandUser().getUser_id(), values.get(values.size() - 1).getVideo_content_id() + "");
                }
            });
            holder.shareV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null) loadListener.onShare(item);
                }
            });
        }
    }

    public static class SmallAliyunRecyclerViewAdapter extends AliyunRecyclerViewAdapter<VideoItem> {
        public SmallAliyunRecyclerViewAdapter(Context context, AliyunListPlayerView<VideoItem> playerView) {
            super(context, playerView);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final VideoItem item = values.get(position);
            // Cover and text come from the "pic" and "title" entries of the item's show object.
            holder.coverV.loadView(SafeJsonUtil.getString(item.show, "pic"), R.color.image_def);
            holder.contentV.setText(SafeJsonUtil.getString(item.show, "title"));
            // Small videos wire only share; their text has no click handler here.
            holder.shareV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null) loadListener.onShare(item);
                }
            });
        }
    }
}
