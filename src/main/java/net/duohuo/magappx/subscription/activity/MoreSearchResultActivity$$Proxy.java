/*
 * Copies the "type" and "key" string extras from the activity's intent into its fields. When the
 * plain key is absent it looks up the camel2Underline form of the key instead, and it turns a
 * missing or empty value into an empty string. The two event methods do nothing.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

public class MoreSearchResultActivity$$Proxy implements IProxy<MoreSearchResultActivity> {
  public void inject(final Context context, final MoreSearchResultActivity target) {
    if(target.getIntent().hasExtra("type")) {
      target.type = target.getIntent().getStringExtra("type");
    } else {
      target.type = target.getIntent().getStringExtra(
          StrUtil.camel2Underline("type")
      );
    }
    // After this step the field is never null, so later equals checks and request parameters need
    // no null test.
    if(target.type == null || target.type.length() == 0) {
      target.type = "";
    }
    if(target.getIntent().hasExtra("key")) {
      target.key = target.getIntent().getStringExtra("key");
    } else {
      target.key = target.getIntent().getStringExtra(
          StrUtil.camel2Underline("key")
      );
    }
    if(target.key == null || target.key.length() == 0) {
      target.key = "";
    }
  }

  public void injectEvent(final MoreSearchResultActivity target) {
  }

  public void unInjectEvent(final MoreSearchResultActivity target) {
  }
}
