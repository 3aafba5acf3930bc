/*
 * Fills a box with a SubScriptionRightDataView row for each of the first three accounts in the
 * bound array. The more row shows only when there are more than three, and a tap on it calls the
 * callback set through setMoreCallback, or does nothing when none is set.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

/** The first accounts of a search and a "more" row. */
public class DepartmentWithMoreDataView extends DataView<JSONArray> {
    private static final int SHOWN = 3;
    private final ViewGroup boxV;
    private final View moreV;
    private MoreCallback moreCallback;

    public interface MoreCallback {
        void callback();
    }

    public DepartmentWithMoreDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_department_with_more, null));
        boxV = getRootView().findViewById(R.id.department_box);
        moreV = getRootView().findViewById(R.id.more);
        moreV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallback != null) moreCallback.callback();
            }
        });
    }

    public void setMoreCallback(MoreCallback moreCallback) {
        this.moreCallback = moreCallback;
    }

    @Override
    public void bindView(JSONArray list) {
        // Cleared first so rebinding replaces the rows instead of adding to them.
        boxV.removeAllViews();
        for (int i = 0; i < Math.min(SHOWN, list.size()); i++) {
            SubScriptionRightDataView row = new SubScriptionRightDataView(getContext());
            row.setData(list.getJSONObject(i));
            boxV.addView(row.getRootView());
        }
        // 5 accounts give 3 rows and the more row; 3 give 3 rows and no more row; 0 give an empty
        // box.
        moreV.setVisibility(list.size() > SHOWN ? View.VISIBLE : View.GONE);
    }
}
