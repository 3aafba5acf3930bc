/*
 * Shows a preview text whose size follows the slider live. In this screen the slider's value is
 * only applied to the preview and is not stored.
 */
package net.duohuo.magappx.common.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** The text size screen: a preview text that follows the size slider. */
public class TextSizeShowActivity extends MagBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size_show);
        getNavigator().setTitle("字体大小");
        // Final so the seek listener below can reach it.
        final TextView previewV = findViewById(R.id.preview);
        ((SeekBar) findViewById(R.id.size_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress linearly to sp, two per step from 14: progress 0 gives 14sp and
                // progress 3 gives 20sp.
                previewV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + progress * 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
