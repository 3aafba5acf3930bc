/*
 * Binds FontSettingActivity's typeface_layout and typeface_title fields to their views and sets
 * them back to null on unbind; the one-argument constructor searches the window's decor view.
 */
package net.duohuo.magappx.main.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class FontSettingActivity_ViewBinding implements Unbinder {
  private FontSettingActivity target;

  public FontSettingActivity_ViewBinding(FontSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FontSettingActivity_ViewBinding(FontSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.typeface_layout = Utils.findRequiredViewAsType(source, R.id.typeface_layout, "field 'typeface_layout'", LinearLayout.class);
    target.typeface_title = Utils.findRequiredViewAsType(source, R.id.typeface_title, "field 'typeface_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FontSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeface_layout = null;
    target.typeface_title = null;
  }
}
