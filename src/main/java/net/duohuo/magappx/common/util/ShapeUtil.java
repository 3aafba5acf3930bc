package net.duohuo.magappx.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeUtil {
    /** A background fading from startColor to endColor along the orientation. */
    public static void shapeRectShadow(View view, int startColor, int endColor, GradientDrawable.Orientation orientation) {
        // The two colours are the start and end of the fade, in that order.
        view.setBackground(new GradientDrawable(orientation, new int[]{startColor, endColor}));
    }

    /** A rounded rectangle with the given stroke and fill. */
    public static void shapeRectStroke(View view, int radius, int strokeWidth, String strokeColor, String solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        // radius and strokeWidth are in pixels, not dp.
        drawable.setCornerRadius(radius);
        // Colours are strings such as "#RRGGBB". An unparsable one throws
        // IllegalArgumentException.
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setColor(Color.parseColor(solidColor));
        view.setBackground(drawable);
    }
}
