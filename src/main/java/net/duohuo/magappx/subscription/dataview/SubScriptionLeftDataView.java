/*
 * Draws one group row of a two-pane list. It is highlighted only when the adapter's "select" entry
 * points at this very row. Selection lives in the adapter, so a change to "select" shows on the
 * next bind.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.magapp.R;

/** A group row of the tree, marked when it is the adapter's "select". */
public class SubScriptionLeftDataView extends DataView<JSONObject> {
    private final TextView nameV;

    public SubScriptionLeftDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_subscription_group, null));
        nameV = getRootView().findViewById(R.id.name);
    }

    @Override
    public void bindView(JSONObject item) {
        // A row is selected only if "select" is an Integer below the count and the item at that
        // index wraps this same object (identity, not equality). For example, select 2 of 5 whose
        // data is this item gives selected; a missing or stale index does not.
        Object select = getAdapter().get("select");
        boolean selected = select instanceof Integer && (Integer) select < getAdapter().getCount()
                && ((TypeBean) getAdapter().getItem((Integer) select)).getData() == item;
        nameV.setText(item.getString("name"));
        nameV.setSelected(selected);
        nameV.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.link : R.color.grey_dark_deep));
        getRootView().setBackgroundResource(selected ? R.color.white : R.color.grey_bg);
    }
}
