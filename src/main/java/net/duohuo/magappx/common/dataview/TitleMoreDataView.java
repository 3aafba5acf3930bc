/*
 * Binds a TitleMoreItem onto a card's title row: the constructor finds the title and "more" views
 * inside the given row view and wires the click, and bindView sets the texts and visibility each
 * time an item is bound.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;

/** A card's title row in the card's own view: the title, and "more" opening the more link. */
public class TitleMoreDataView extends DataView<TitleMoreItem> {
    private final TextView titleV;
    private final TextView moreV;

    public TitleMoreDataView(Context context, View view) {
        super(context);
        setView(view);
        titleV = view.findViewById(R.id.title_more_title);
        moreV = view.findViewById(R.id.title_more_more);
        // The click reads getData() when it happens, so it follows whichever item was bound last,
        // not the one present at construction.
        moreV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getContext(), getData().moreLink);
            }
        });
    }

    @Override
    public void bindView(TitleMoreItem item) {
        titleV.setText(item.title);
        titleV.setVisibility(item.titleShow ? View.VISIBLE : View.GONE);
        moreV.setText(item.guideJumpDes);
        moreV.setVisibility(item.moreShow ? View.VISIBLE : View.GONE);
        // The whole row collapses only when both parts are hidden; e.g. titleShow false with
        // moreShow true hides the title but keeps the row.
        getRootView().setVisibility(item.titleShow || item.moreShow ? View.VISIBLE : View.GONE);
    }
}
