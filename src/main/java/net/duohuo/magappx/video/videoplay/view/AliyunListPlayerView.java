/*
 * Joins a snapping RecyclerView to one AliListPlayer so that the fully visible page decides which
 * registered source plays. The host feeds items with setData or addMoreData, registers sources
 * with addUrl, then passes the position table to setCorrelationTable, which starts page 0. Each
 * idle scroll runs select, which moves the player, notifies the page listener and may request
 * more. hideRefresh and setOnBackground drive the shared flags, and destroy releases the player
 * for good.
 */
package net.duohuo.magappx.video.videoplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;

import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.video.adapter.AliyunRecyclerViewAdapter;

import java.util.List;

/**
 * Videos one a page, vertically: the list player plays the url registered under the uuid that the correlation
 * table gives for the page; pull down at the top refreshes, the pages near the end ask for more.
 */
public abstract class AliyunListPlayerView<T> extends FrameLayout {
    public interface OnPageListener {
        void onPageSelected(int position);
    }

    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    private final AliListPlayer player = new AliListPlayer();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AliyunRecyclerViewAdapter<T> adapter;
    /**
     * Maps a page position to the uuid given to addUrl. A position with no entry is still
     * selected, but the player does not move.
     */
    private SparseArray<String> correlationTable = new SparseArray<>();
    /**
     * -1 means no page has been chosen yet, which is what lets setCorrelationTable start page 0.
     */
    private int currentPosition = -1;
    private boolean loadingMore;
    private boolean background;
    /**
     * -1 marks a gesture that began with the list already scrolled down, so it cannot count as a
     * pull-to-refresh.
     */
    private float downY = -1;
    private OnPageListener onPageListener;
    private OnRefreshDataListener onRefreshDataListener;

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public AliyunListPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Called during construction, so a subclass's own fields are still unset when it builds
        // the adapter.
        adapter = buildRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Acts only once scrolling stops on a fully visible page; -1 (no page fully
                // visible) is skipped.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) select(position);
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract AliyunRecyclerViewAdapter buildRecyclerViewAdapter();

    public abstract String getContentId(int position);

    public AliyunRecyclerViewAdapter getmRecyclerViewAdapter() {
        return adapter;
    }

    public AliListPlayer getListPlayer() {
        return player;
    }

    public void setData(List<T> list) {
        // The player's sources and the table are reset together, so the host must register urls
        // and supply a new table after this call.
        player.clear();
        correlationTable = new SparseArray<>();
        currentPosition = -1;
        loadingMore = false;
        adapter.setData(list);
        recyclerView.scrollToPosition(0);
    }

    public void addMoreData(List<T> list) {
        adapter.addMoreData(list);
    }

    public void addUrl(String url, String uuid) {
        player.addUrl(url, uuid);
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    /** The table is complete: play the first page once the caller has finished handing over. */
    public void setCorrelationTable(SparseArray<String> table) {
        correlationTable = table;
        if (currentPosition < 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a scroll may already have selected a page before the
                    // posted task runs.
                    if (currentPosition < 0) select(0);
                }
            });
        }
    }

    private void select(int position) {
        // Reselecting the current page, or a position past the data, does nothing.
        if (position == currentPosition || position >= adapter.getItemCount()) return;
        currentPosition = position;
        String uuid = correlationTable.get(position);
        if (uuid != null) {
            player.moveTo(uuid);
            // Keeps a backgrounded view from playing the new source.
            if (background) player.pause();
        }
        if (onPageListener != null) onPageListener.onPageSelected(position);
        // More is requested on the last two pages, e.g. at position 8 or 9 of 10 items. It is
        // requested once until hideRefresh or setData clears the flag.
        if (position >= adapter.getItemCount() - 2 && !loadingMore && onRefreshDataListener != null) {
            loadingMore = true;
            onRefreshDataListener.onLoadMore();
        }
    }

    public void hideRefresh() {
        loadingMore = false;
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    public void setOnBackground(boolean background) {
        this.background = background;
        if (background) player.pause();
        else player.start();
    }

    public void destroy() {
        player.stop();
        player.release();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = recyclerView.canScrollVertically(-1) ? -1 : ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > IUtil.dip2px(getContext(), 80)) {
            downY = -1;
            if (onRefreshDataListener != null) onRefreshDataListener.onRefresh();
        }
        // The result comes from the superclass, so this detection never takes the gesture away
        // from the list.
        return super.onInterceptTouchEvent(ev);
    }
}
