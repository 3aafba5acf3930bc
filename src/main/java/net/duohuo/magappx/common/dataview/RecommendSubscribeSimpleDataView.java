/*
 * Shows a card with a title row above a paged grid of recommended subscription entries, five per
 * page in a single row, with page dots below it. The constructor inflates the layout, builds the
 * title row, fixes the row height in pixels and applies the site card style to the icon box.
 * bindView hides the card when there are no items; otherwise it splits the list into pages, reuses
 * or inflates one GridView per page, gives each grid an adapter over the full list with its page
 * index and item count, then installs a fresh ViewPagerAdapter and binds the dots to the pager.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.dataview.adapter.RecommedSubscribeGridScrollAdapter;
import net.duohuo.magappx.common.dataview.adapter.ViewPagerAdapter;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.view.PageDotView;

public class RecommendSubscribeSimpleDataView extends DataView<RecommendSubscribeItem>  {
	private int pageCount = 1;
	/**
	 * The starting value is replaced on every bind by itemLine * itemCount.
	 */
	private int pageSize = 8;
	private int itemCount ;
	private int itemLine ;

	@BindView(R.id.viewpager)
	ViewPager mPager;

	@BindView(R.id.icon_box)
	View iconBoxV;
	private RecommedSubscribeGridScrollAdapter gridScrollAdapter;
	private TitleMoreDataView titleMoreDataView;
	@BindView(R.id.icon_scroll_item)
	View iconScrollItemV;
	@BindView(R.id.dots)
	PageDotView dotView;
	private final int padding;
	private int itemHeight;
	private int curIndex = 0;
	/**
	 * Grids are cached across binds, so later binds reuse them and only trim or extend the list to
	 * match pageCount.
	 */
	List<View> gridViews = new ArrayList<>();
	private LayoutInflater inflater;

	public RecommendSubscribeSimpleDataView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		setView(inflater.inflate(R.layout.icon_scroll_layout, null));
		View root = getRootView();
		titleMoreDataView = new TitleMoreDataView(context, root.findViewById(R.id.title_more_box));
		// Height of one grid row in pixels; the pager is sized to itemLine times this.
		itemHeight = IUtil.dip2px(context, 84);
		padding = IUtil.dip2px(context, 18);
		Ioc.get(SiteConfig.class).buildGlobalCompCardStyleForInfo(iconBoxV);
	}

	@Override
	public void bindView(RecommendSubscribeItem data) {
		// A null or empty list hides the whole card, title included, and returns before any other
		// state changes.
		if (data.getItems() == null || data.getItems().size() <= 0) {
			iconScrollItemV.setVisibility(View.GONE);
			return;
		}

		iconScrollItemV.setVisibility(data == null ? View.GONE : View.VISIBLE);
		if (data == null) {
			return;
		}

		titleMoreDataView.setData(new TitleMoreItem(data.getTitle(), data.getMore_link(), data.getGuide_jump_des(), data.isMore_show(), data.isTitle_show(), false));

		if (data.getItems() == null || data.getItems().size() == 0) {
			return;
		}
		List<RecommendSubscribeItem.ItemsBean> items = data.getItems();
		itemLine = 1;
		itemCount = 5;
		pageSize = this.itemLine*this.itemCount;
		// Multiplying by 1f keeps the division fractional: 12 items with pageSize 5 give ceil(2.4)
		// = 3 pages, where integer division would give 2.
		pageCount = (int) Math.ceil(items.size() * 1f / pageSize);
		ViewGroup.LayoutParams params = mPager.getLayoutParams();
		params.height = this.itemLine * this.itemHeight;
		mPager.setLayoutParams(params);

		if (mPager != null) {
			// Detaches the pages left over from the previous bind before the grids are reused
			// below.
			mPager.removeAllViews();
		}
		
		for (int i = 0; i < pageCount; i++) {
			final GridView view;
			// Reused grids keep the padding, column count and selector set when they were first
			// inflated.
			if (i < gridViews.size()) {
				view = (GridView) gridViews.get(i);
			} else {
				view = (GridView) inflater.inflate(R.layout.gridview, mPager, false);

				view.setPadding(0, 0, 0, 0);
				if (itemLine == 1) {
					view.setNumColumns(itemCount);
				} else {
					view.setNumColumns(itemCount);
				}

				view.setSelector(new ColorDrawable(Color.TRANSPARENT));

				gridViews.add(view);
			}
			// Full pages get pageSize items and the last page gets the rest: 12 items, page 2
			// gives 12 > 15 false, so 12 - 10 = 2.
			int itemSize = items.size() > ((i + 1) * pageSize) ? pageSize : (items.size() - (pageSize * i));
			// Each adapter receives the whole list together with its page index, its item count
			// and pageSize.
			gridScrollAdapter = new RecommedSubscribeGridScrollAdapter(context, items, i, itemSize, pageSize);
			view.setAdapter(gridScrollAdapter);
		}

		// When the list shrinks, grids beyond pageCount leave both the cache and the pager; going
		// from 3 pages to 2 drops one grid.
		while (gridViews.size() > pageCount) {
			View remove = gridViews.remove(gridViews.size() - 1);
			mPager.removeView(remove);
		}

		if (itemLine > 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
			layoutParams.topMargin = IUtil.dip2px(getContext(), -5);
			dotView.setLayoutParams(layoutParams);
		}

		// A new pager adapter is built on every bind over the cached grid list.
		mPager.setAdapter(new ViewPagerAdapter(gridViews));
		dotView.removeAllViews();
		dotView.setDotSize(IUtil.dip2px(context, 1));
		dotView.setCheckBg(R.drawable.dot_selected, R.drawable.dot_normal);
		dotView.bindPgeView(mPager, pageCount);
		// Dots show only when there are two or more pages.
		dotView.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
	}
}
