/*
 * Binds the list view and the empty-box stub by id, from the window's decor view or from a given
 * root. Lookups go through findRequiredViewAsType, which fails if a view is missing or of another
 * type.
 */
package net.duohuo.magappx.subscription.activity;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.view.DataBdListView;

public class SubsriptionMsgNotifyActivity_ViewBinding implements Unbinder {
  private SubsriptionMsgNotifyActivity target;

  public SubsriptionMsgNotifyActivity_ViewBinding(SubsriptionMsgNotifyActivity target) {
    // Delegates with the decor view, so both ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SubsriptionMsgNotifyActivity_ViewBinding(SubsriptionMsgNotifyActivity target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", DataBdListView.class);
    target.stub = Utils.findRequiredViewAsType(source, R.id.empty_box, "field 'stub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SubsriptionMsgNotifyActivity target = this.target;
    // The first unbind nulls target, so calling it again throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are nulled.
    target.listView = null;
    target.stub = null;
  }
}
