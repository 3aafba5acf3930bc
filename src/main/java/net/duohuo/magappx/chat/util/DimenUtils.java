/*
 * Converts density-independent pixels to pixels by passing the call straight to IUtil.dip2px.
 */
package net.duohuo.magappx.chat.util;

import android.content.Context;

import net.duohuo.core.util.IUtil;

public class DimenUtils {
    public static int dip2px(Context context, float dp) {
        return IUtil.dip2px(context, dp);
    }
}
