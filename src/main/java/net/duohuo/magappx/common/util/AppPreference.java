/*
 * Loads two font settings from the "app" SharedPreferences file once in the constructor; callers
 * change the public fields and call commit to save them.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's app settings, kept in SharedPreferences. */
public class AppPreference {
    public boolean hasChangedFont;
    public int fontIndex;
    private final SharedPreferences sp;

    public AppPreference(Context context) {
        sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        hasChangedFont = sp.getBoolean("hasChangedFont", false);
        fontIndex = sp.getInt("fontIndex", 0);
    }

    public void commit() {
        // apply writes asynchronously; without commit, field changes last only for this instance.
        sp.edit().putBoolean("hasChangedFont", hasChangedFont).putInt("fontIndex", fontIndex).apply();
    }
}
