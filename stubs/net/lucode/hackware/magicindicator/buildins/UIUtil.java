/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
