/*
 * Inflates item_info, holds its title, name and picture views and fills them from each bound
 * InfoItem; a tap on the row passes the bound item's link to UrlScheme.toUrl.
 */
package net.duohuo.magappx.info.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.info.model.InfoItem;

/** A content row: title, source and picture; a tap opens its link. */
public class InfoDataView extends DataView<InfoItem> {
    private final TextView titleV;
    private final TextView nameV;
    private final FrescoImageView picV;

    public InfoDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_info, null));
        titleV = getRootView().findViewById(R.id.title);
        nameV = getRootView().findViewById(R.id.name);
        picV = getRootView().findViewById(R.id.pic);
        // getData() is read at tap time, so a reused row opens the link of the item bound last.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getContext(), getData().link);
            }
        });
    }

    @Override
    public void bindView(InfoItem item) {
        titleV.setText(item.title);
        nameV.setText(item.department_name);
        // The picture loads from pic_url, with image_def as the colour argument.
        picV.loadView(item.pic_url, R.color.image_def);
    }
}
