/*
 * Fills DepartmentIndexActivity.subscriptionId from its launch Intent: it reads the
 * "subscriptionId" extra when present and otherwise the key produced by StrUtil.camel2Underline.
 * Its event hooks are empty.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

public class DepartmentIndexActivity$$Proxy implements IProxy<net.duohuo.magappx.subscription.activity.DepartmentIndexActivity>{



    public void inject(Context context, net.duohuo.magappx.subscription.activity.DepartmentIndexActivity target) {



        if(target.getIntent().hasExtra("subscriptionId")){
            target.subscriptionId = target.getIntent().getStringExtra("subscriptionId");
        }else{
            target.subscriptionId = target.getIntent().getStringExtra(StrUtil.camel2Underline("subscriptionId"));
        }
        // A missing or empty extra is turned into "", so the field is non-null once inject
        // returns.
        if(target.subscriptionId==null||target.subscriptionId.length()==0){
            target.subscriptionId = "";
        }
    }

    @Override
    public void injectEvent(net.duohuo.magappx.subscription.activity.DepartmentIndexActivity target) {

    }

    @Override
    public void unInjectEvent(net.duohuo.magappx.subscription.activity.DepartmentIndexActivity target) {

    }
}
