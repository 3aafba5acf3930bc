/*
 * Converts between density units and reads screen width. getDisplayWidth needs Ioc.init to have
 * run first.
 */
package net.duohuo.core.util;

import android.content.Context;

import net.duohuo.core.ioc.Ioc;

public class IUtil {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero. At density 2.75, 10dp gives 27.5 + 0.5 = 28, and -10dp gives
        // -27.5 - 0.5 = -28, which truncates to -28.
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    public static int getDisplayWidth() {
        return Ioc.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
}
