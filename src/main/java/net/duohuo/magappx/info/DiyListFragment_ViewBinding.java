/*
 * Wires DiyListFragment's listV to the listview view on construction and clears that field on
 * unbind.
 */
package net.duohuo.magappx.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class DiyListFragment_ViewBinding implements Unbinder {
  private DiyListFragment target;

  public DiyListFragment_ViewBinding(DiyListFragment target, View source) {
    this.target = target;

    target.listV = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listV'", MagListView.class);
  }

  @Override
  public void unbind() {
    DiyListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws; each binding unbinds once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listV = null;
  }
}
