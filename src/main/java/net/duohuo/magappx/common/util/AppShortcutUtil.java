/*
 * Asks the launcher to pin shortcuts that open an app link inside this app, after checking that
 * the device supports pinning.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

/** Pinned shortcuts on the launcher that open an app link. */
public class AppShortcutUtil {
    public enum ShortcutType {
        DEPARTMENT_HOME
    }

    public static boolean isRequestPinShortcutSupported(Context context) {
        // The version check comes first, so ShortcutManager is only touched on API 26 and up,
        // where it exists.
        return Build.VERSION.SDK_INT >= 26 && context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
    }

    public static String getShortcutId(ShortcutType type, String id) {
        // E.g. DEPARTMENT_HOME with id 12 gives department_home_12.
        return type.name().toLowerCase() + "_" + id;
    }

    public static void createPinnedShortcut(Context context, String shortcutId, String shortLabel, String longLabel, String url, Icon icon) {
        if (!isRequestPinShortcutSupported(context)) return;
        // Limited to this package, so the link opens in this app rather than in any app that
        // handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId).setShortLabel(shortLabel).setLongLabel(longLabel)
                .setIcon(icon).setIntent(intent).build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
    }
}
