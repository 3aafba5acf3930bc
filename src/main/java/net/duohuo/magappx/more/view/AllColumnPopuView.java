/*
 * Builds a full-screen popup listing the columns parsed from the index_fragment config page, one
 * inflated row each. The row whose uniqid equals currentUniqid is selected and coloured link, the
 * others grey_dark_deep. Picking a row dismisses the popup and fires index_fragment_change with
 * that row's index on the shared EventBus, while the close view only dismisses. The constructor
 * builds everything, and show displays it.
 */
package net.duohuo.magappx.more.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.Tab;
import net.duohuo.magappx.common.service.ConfigService;

import java.util.List;

/** All home columns, the current one marked; a pick fires index_fragment_change with its position. */
public class AllColumnPopuView {
    private final PopupWindow popupWindow;

    public AllColumnPopuView(Activity activity, String currentUniqid) {
        View view = activity.getLayoutInflater().inflate(R.layout.popup_all_column, null);
        // The last argument makes the window focusable, so key events such as back go to it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ViewGroup boxV = view.findViewById(R.id.column_box);
        List<Tab> tabs = SafeJsonUtil.parseList(Ioc.get(ConfigService.class).loadPage("index_fragment"), Tab.class);
        for (int i = 0; i < tabs.size(); i++) {
            // Final copy of the index for the click listener; the event carries the index in the
            // parsed list, not the uniqid.
            final int position = i;
            TextView nameV = (TextView) activity.getLayoutInflater().inflate(R.layout.item_all_column, boxV, false);
            nameV.setText(tabs.get(i).name);
            // A tab without uniqid never counts as current, and a null currentUniqid marks none.
            boolean current = tabs.get(i).uniqid != null && tabs.get(i).uniqid.equals(currentUniqid);
            nameV.setSelected(current);
            nameV.setTextColor(ContextCompat.getColor(activity, current ? R.color.link : R.color.grey_dark_deep));
            nameV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Ioc.get(EventBus.class).fireEvent("index_fragment_change", position);
                }
            });
            boxV.addView(nameV);
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void show(Activity activity) {
        // Placed at the top of the decor view, filling it since the window is match_parent both
        // ways.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.TOP, 0, 0);
    }
}
