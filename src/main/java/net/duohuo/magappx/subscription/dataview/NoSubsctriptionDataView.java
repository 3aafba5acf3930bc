/*
 * Inflates the no-subscription header and makes its add button open the departmentTree link under
 * UrlScheme.appcode; the view shows no bound data.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;

/** The header shown with no subscriptions; its button opens the account tree. */
public class NoSubsctriptionDataView extends DataView<Object> {
    public NoSubsctriptionDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_no_subscription, null));
        getRootView().findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getContext(), UrlScheme.appcode + "://departmentTree");
            }
        });
    }

    /**
     * Left empty: whatever is bound changes nothing on screen.
     */
    @Override
    public void bindView(Object data) {
    }
}
