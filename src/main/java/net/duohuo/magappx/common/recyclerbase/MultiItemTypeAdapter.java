/*
 * Base RecyclerView adapter that owns the data list and one optional click listener; subclasses
 * create holders and call setListener on each, so row clicks and long clicks reach that listener
 * with the holder's current position.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A RecyclerView adapter over a list, reporting row clicks and long clicks. */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * Only swaps the reference; the caller still has to notify the adapter for the rows to
     * refresh.
     */
    public void setmDatas(List<T> datas) {
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The position is read at click time through getAdapterPosition, so it follows moves and
     * removals; it can be RecyclerView.NO_POSITION for a row that is being removed.
     */
    protected void setListener(final RecyclerViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long click returns false, leaving the event unconsumed.
                return onItemClickListener != null && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
    }
}
