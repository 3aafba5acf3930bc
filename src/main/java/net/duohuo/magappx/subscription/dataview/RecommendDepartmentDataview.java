package net.duohuo.magappx.subscription.dataview;

import android.content.Context;

/** A recommended account for a user with no subscriptions: the same row as SubScriptionRightDataView. */
public class RecommendDepartmentDataview extends SubScriptionRightDataView {
    /**
     * Adds nothing; the row layout and the subscribe toggle come from the parent.
     */
    public RecommendDepartmentDataview(Context context) {
        super(context);
    }
}
