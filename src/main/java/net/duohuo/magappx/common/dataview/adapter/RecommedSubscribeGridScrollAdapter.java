/*
 * Binds one page of a paged grid of recommended subscription entries, each shown as a round image
 * with its name, and opens an entry's link when it is tapped. The whole list is shared by every
 * page. curIndex and pageSize pick the slice this adapter shows, and getCount returns the itemSize
 * the caller passed in. getView stores each item as the tag of its clickable view, and onClick
 * reads that tag back to call uploadUmengEvent(true) and route the link through UrlScheme.
 */
package net.duohuo.magappx.common.dataview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;

public class RecommedSubscribeGridScrollAdapter extends BaseAdapter implements View.OnClickListener {
    private List<RecommendSubscribeItem.ItemsBean> mDatas;
    private int curIndex;
    private int itemSize;
    private int pageSize;
    private LayoutInflater inflater;
    Context context;
    DhDB db;
    private int width;

    public RecommedSubscribeGridScrollAdapter(Context mContext, List<RecommendSubscribeItem.ItemsBean> mData, int curIndex, int itemSize, int pageSize) {
        this.inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.mDatas = mData;
        this.curIndex = curIndex;
        this.itemSize = itemSize;
        this.pageSize = pageSize;

        // Side length of the square avatar: 46dp converted to pixels once for this context and
        // reused for every cell.
        width = IUtil.dip2px(context, 46);

        db = Ioc.get(DhDB.class);
    }

    @Override
    public int getCount() {
        return itemSize;
    }

    @Override
    public Object getItem(int position) {
        // Turns a position on this page into an index in the shared list. For example, page 2 with
        // pageSize 8 turns position 3 into index 19.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A view is inflated and its children looked up only once. A recycled view reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);

            holder = new ViewHolder();

            holder.tv = convertView.findViewById(R.id.textView);

            holder.iv = convertView.findViewById(R.id.icon_scroll);
            holder.iv.setAnim(true);
            holder.iconItem = convertView.findViewById(R.id.icon_item);

            holder.tagV =  convertView.findViewById(R.id.tag);
            holder.tagV.setAnim(true);
            holder.dotV = convertView.findViewById(R.id.dot);
            holder.labelV = convertView.findViewById(R.id.label);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int index = position + curIndex * pageSize;

        // A page slot that falls past the end of the list gets no binding, so the last page can
        // hold fewer entries than pageSize.
        if (index < mDatas.size()) {
            RecommendSubscribeItem.ItemsBean item = mDatas.get(index);
            // This runs on every bind, so it repeats each time the grid rebinds this cell.
            item.uploadUmengEvent(true);
            holder.tv.setText(item.getName());

            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv.setWidthAndHeight(width, width);
            holder.iv.loadCircleView(item.getPic_url(), R.color.image_def, true);


            holder.iconItem.setOnClickListener(this);

            // The shared click listener finds out which entry was tapped from this tag.
            holder.iconItem.setTag(item);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv;
        public FrescoImageView iv;
        public FrescoImageView tagV;
        public ImageView dotV, labelV;
        public ViewGroup iconItem;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a tag that is not an item, is caught and ignored, so a failed tap
        // does nothing.
        try {
            ((RecommendSubscribeItem.ItemsBean) v.getTag()).uploadUmengEvent(true);
            RecommendSubscribeItem.ItemsBean tag = (RecommendSubscribeItem.ItemsBean) v.getTag();
            UrlScheme.toUrl(context, UrlScheme.wapToNativeRule(context,  tag.getLink()));
        } catch (Exception e) {
        }
    }
}
