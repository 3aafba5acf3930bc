/*
 * ButterKnife binding that sets the fragment's listview to the required MagListView with id
 * listview in the given view; unbind sets it back to null.
 */
package net.duohuo.magappx.live.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class LiveCommentFragment_ViewBinding implements Unbinder {
  private LiveCommentFragment target;

  public LiveCommentFragment_ViewBinding(LiveCommentFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MagListView.class);
  }

  @Override
  public void unbind() {
    LiveCommentFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
