/*
 * ButterKnife binding for the fragment. The constructor looks up the required player view by id in
 * the inflated layout and assigns it to the fragment's field; unbind clears that field once.
 */
package net.duohuo.magappx.video.videoplay.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class ColumnVideoListFragment_ViewBinding implements Unbinder {
  private ColumnVideoListFragment target;

  public ColumnVideoListFragment_ViewBinding(ColumnVideoListFragment target, View source) {
    this.target = target;

    target.mListPlayerView = Utils.findRequiredViewAsType(source, R.id.list_video_player_view, "field 'mListPlayerView'", AliyunListPlayerView.class);
  }

  @Override
  public void unbind() {
    ColumnVideoListFragment target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListPlayerView = null;
  }
}
