/*
 * ButterKnife binding that sets the fragment's listView to the required MagListView with id
 * listview in the given view; unbind sets it back to null.
 */
package net.duohuo.magappx.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class AllSubjectListFragment_ViewBinding implements Unbinder {
  private AllSubjectListFragment target;

  public AllSubjectListFragment_ViewBinding(AllSubjectListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
  }

  @Override
  public void unbind() {
    AllSubjectListFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
