/*
 * Connects AllSubjectDataView's picture and title fields to their views and routes clicks on the
 * layout view to its onClick. It keeps that view so unbind can detach the listener.
 */
package net.duohuo.magappx.info.dataview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class AllSubjectDataView_ViewBinding implements Unbinder {
  private AllSubjectDataView target;

  private View view7f0906fd;

  public AllSubjectDataView_ViewBinding(AllSubjectDataView target, View source) {
    this.target = target;

    View view;
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameV'", TextView.class);
    view = Utils.findRequiredView(source, com.pelterel.sdk.R.id.layout, "method 'onClick'");
    view7f0906fd = view;
    // The debouncing listener drops repeat clicks that arrive before the current one is handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AllSubjectDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picV = null;
    target.nameV = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the released target.
    view7f0906fd.setOnClickListener(null);
    view7f0906fd = null;
  }
}
