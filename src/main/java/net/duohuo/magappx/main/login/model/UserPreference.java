/*
 * Reads user id and name from the user preferences file once, when built; commit writes both back.
 */
package net.duohuo.magappx.main.login.model;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user, kept in SharedPreferences (userId 0: nobody). */
public class UserPreference {
    public int userId;
    public String name;
    private final SharedPreferences sp;

    public UserPreference(Context context) {
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sp.getInt("userId", 0);
        name = sp.getString("name", "");
    }

    public void commit() {
        // apply queues the write to disk without blocking the caller.
        sp.edit().putInt("userId", userId).putString("name", name).apply();
    }
}
