/*
 * Fills the activity's key field from its launching intent, trying the extra "key" first and
 * otherwise the name StrUtil.camel2Underline gives for it; the event hooks do nothing.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

public class SubscriptionSearchActivity$$Proxy implements IProxy<SubscriptionSearchActivity> {
    @Override
    public void inject(Context context, SubscriptionSearchActivity activity) {
        if (activity.getIntent().hasExtra("key")){
            activity.key = activity.getIntent().getStringExtra("key");
        }else {
            activity.key = activity.getIntent().getStringExtra(StrUtil.camel2Underline("key"));
        }
        // A missing or empty extra becomes an empty string, so key is never null once inject
        // returns.
        if (activity.key == null ||activity.key.length()==0){
            activity.key = "";
        }
    }

    @Override
    public void injectEvent(SubscriptionSearchActivity activity) {
    }

    @Override
    public void unInjectEvent(SubscriptionSearchActivity activity) {
    }
}
