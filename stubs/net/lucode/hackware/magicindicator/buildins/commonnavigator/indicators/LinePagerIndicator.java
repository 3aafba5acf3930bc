/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A rounded line of fixed width under the selected title, sliding with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /**
     * Only the first colour is used here, while the library's indicator blends between the colours
     * given for neighbouring pages.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageScrolled(View from, View to, float offset) {
        float fromLeft = from.getLeft(), toLeft = to.getLeft();
        float fromRight = from.getRight(), toRight = to.getRight();
        // Any mode other than MODE_EXACTLY spans the whole title in this stub, so the library's
        // wrap-content mode, which fits the line to the text, acts like match-edge here.
        if (mode == MODE_EXACTLY) {
            float fromCenter = (fromLeft + fromRight) / 2, toCenter = (toLeft + toRight) / 2;
            fromLeft = fromCenter - lineWidth / 2;
            fromRight = fromCenter + lineWidth / 2;
            toLeft = toCenter - lineWidth / 2;
            toRight = toCenter + lineWidth / 2;
        }
        line.left = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(offset);
        line.right = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(offset);
        line.bottom = getHeight();
        line.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
