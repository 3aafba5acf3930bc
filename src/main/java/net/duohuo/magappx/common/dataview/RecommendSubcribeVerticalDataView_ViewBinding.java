/*
 * Binds RecommendSubcribeVerticalDataView's mRecyclerview to the recyclerview view in source and
 * resolves grey_light once from source's context through ContextCompat. unbind clears only the
 * RecyclerView field; grey_light is a plain int and keeps its value. A second unbind call throws.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class RecommendSubcribeVerticalDataView_ViewBinding implements Unbinder {
  private RecommendSubcribeVerticalDataView target;

  public RecommendSubcribeVerticalDataView_ViewBinding(RecommendSubcribeVerticalDataView target,
      View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    Context context = source.getContext();
    target.grey_light = ContextCompat.getColor(context, R.color.grey_light);
  }

  @Override
  public void unbind() {
    RecommendSubcribeVerticalDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
