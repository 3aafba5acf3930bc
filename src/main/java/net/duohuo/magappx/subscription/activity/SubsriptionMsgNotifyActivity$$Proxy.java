/*
 * Injects the notify activity's fields. The database and user preference come from Ioc.
 * subcriptionId comes from the intent extra of that name, or else from the name camel2Underline
 * gives for it. A null or empty value is turned into an empty string, and the event hooks do
 * nothing.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magappx.main.login.model.UserPreference;

public class SubsriptionMsgNotifyActivity$$Proxy implements IProxy<SubsriptionMsgNotifyActivity> {
    @Override
    public void inject(Context context, SubsriptionMsgNotifyActivity activity) {
        activity.db = Ioc.get(context, DhDB.class);
        activity.userPreference = Ioc.get(context, UserPreference.class);
        if (activity.getIntent().hasExtra("subcriptionId")){
            activity.subcriptionId = activity.getIntent().getStringExtra("subcriptionId");
        }else {
            activity.subcriptionId = activity.getIntent().getStringExtra(StrUtil.camel2Underline("subcriptionId"));
        }
        // This keeps subcriptionId non-null, which the activity depends on when it calls replace
        // on it while building its SQL.
        if (activity.subcriptionId == null ||activity.subcriptionId.length()==0){
            activity.subcriptionId = "";
        }
    }

    @Override
    public void injectEvent(SubsriptionMsgNotifyActivity activity) {
    }

    @Override
    public void unInjectEvent(SubsriptionMsgNotifyActivity activity) {
    }
}
