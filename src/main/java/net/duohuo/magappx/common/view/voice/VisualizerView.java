/*
 * Keeps a sliding window of the last 24 amplitudes and draws each as a bar centred on the middle
 * line, redrawing after each value.
 */
package net.duohuo.magappx.common.view.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Wave bars: each received amplitude (0..40) enters on the right and the older ones move left. */
public class VisualizerView extends View {
    private final int[] levels = new int[24];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void receive(int value) {
        // Shifts every slot one to the left, dropping the oldest at index 0, before the new value
        // takes the last slot; 55 is stored as 40 and -3 as 0.
        System.arraycopy(levels, 1, levels, 0, levels.length - 1);
        levels[levels.length - 1] = Math.max(0, Math.min(40, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) levels.length;
        float middle = getHeight() / 2f;
        for (int i = 0; i < levels.length; i++) {
            // Height scales with the level up to half the view, at least 2px so silent slots still
            // show: view height 100, level 20 gives a bar from 25 to 75, in the middle half of its
            // slot.
            float half = Math.max(2, levels[i] / 40f * middle);
            canvas.drawRect(i * step + step / 4, middle - half, i * step + step * 3 / 4, middle + half, paint);
        }
    }
}
