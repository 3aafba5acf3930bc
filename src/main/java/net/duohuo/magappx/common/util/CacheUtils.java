/*
 * Stores string values under fixed keys, such as the comment draft, in the "cache"
 * SharedPreferences file, written asynchronously through apply.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;

/** Small values kept between uses (drafts). */
public class CacheUtils {
    public static final String commentKey = "comment_draft";
    public static final String commentAtUsers = "comment_at_users";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
