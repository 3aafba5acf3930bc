/*
 * Stand-in for Umeng's UTDevice (not served): a stable id of this device, made once and kept in SharedPreferences.
 */
package com.umeng.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("utdevice", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
