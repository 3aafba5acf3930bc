/*
 * Finds the list view of a MySubscriptionActivity under the decor view or a given root and stores
 * it in the activity's listView field. unbind reverses this and may run only once.
 */
package net.duohuo.magappx.subscription.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class MySubscriptionActivity_ViewBinding implements Unbinder {
    private MySubscriptionActivity target;

    public MySubscriptionActivity_ViewBinding(MySubscriptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MySubscriptionActivity_ViewBinding(final MySubscriptionActivity target, View source) {
        this.target = target;

        // Throws if no view with id listview exists or if that view is not a MagListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    }

    @Override
    public void unbind() {
        MySubscriptionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field is nulled, so a second unbind reaches the exception instead of
        // touching a released activity.
        this.target = null;

        target.listView = null;
    }
}
