/*
 * A bound-only service that reads text aloud through SpeechHelper and shows a float bar at the
 * bottom of the activity SpeechHelper holds in mactivity. Callers bind through bindService, then
 * call show on the SpeechBinder, which builds the bar on first use, fills it and starts speaking;
 * pause, resume, next and stop go through the same binder. The paused flag is shared by the binder
 * and the speech callbacks, so a start callback that arrives while paused does not report playing.
 */
package net.duohuo.magappx.common.speech;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.duohuo.magapp.R;

/**
 * Reads a text aloud for a page, with a small float view (picture, text, pause/play, next) on that page;
 * it reports playing, paused, finished and next through SpeechHelper.
 */
public class SpeechFloatViewService extends Service implements SpeechHelper.OnTtsCallback {
    private final SpeechBinder binder = new SpeechBinder();
    private View floatView;
    private boolean paused;

    /**
     * Binds with the application context, so the binding is not owned by the activity and has to
     * be unbound from the application context as well.
     */
    public static void bindService(Activity activity, ServiceConnection connection) {
        activity.getApplicationContext().bindService(new Intent(activity, SpeechFloatViewService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSynthesisStart() {
    }

    @Override
    public void onTtsStart() {
        // Skipped while paused, so a start callback arriving after a pause does not report
        // playing.
        if (!paused) SpeechHelper.getInstance().statusChangedTts("playing");
    }

    @Override
    public void onTtsEnd() {
        SpeechHelper.getInstance().playFinishTts();
    }

    @Override
    public void onSynthesisEnd() {
    }

    public class SpeechBinder extends Binder {
        public void show(String text, String image, boolean showNext) {
            Activity activity = SpeechHelper.getInstance().mactivity;
            // The bar is built and attached only once; later calls reuse it and just refresh the
            // text, the picture and the next button.
            if (floatView == null) {
                floatView = activity.getLayoutInflater().inflate(R.layout.view_speech_float, null);
                // Full width, content height, pinned to the bottom of the decor view.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
                floatView.findViewById(R.id.float_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (paused) resumeSpeaking();
                        else pauseSpeaking();
                    }
                });
                floatView.findViewById(R.id.float_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeechHelper.getInstance().nextTts();
                    }
                });
            }
            ((TextView) floatView.findViewById(R.id.float_text)).setText(text);
            // Clearing when no picture is given keeps the previous text's picture from staying on
            // screen.
            if (!TextUtils.isEmpty(image)) Glide.with(activity).load(image).into((ImageView) floatView.findViewById(R.id.float_image));
            else Glide.with(activity).clear((View) floatView.findViewById(R.id.float_image));
            floatView.findViewById(R.id.float_next).setVisibility(showNext ? View.VISIBLE : View.GONE);
            startSpeaking(text);
        }

        public void startSpeaking(String text) {
            // Cleared before starting, so the start callback reports playing and the button shows
            // the pause label.
            setPaused(false);
            SpeechHelper.getInstance().startSpeaking(SpeechFloatViewService.this, text);
        }

        public void pauseSpeaking() {
            // The service's hashCode is passed to SpeechHelper for pause, resume and stop alike.
            SpeechHelper.getInstance().pauseTts(SpeechFloatViewService.this.hashCode());
            setPaused(true);
            SpeechHelper.getInstance().statusChangedTts("paused");
        }

        public boolean isPause() {
            return paused;
        }

        public void resumeSpeaking() {
            SpeechHelper.getInstance().resumeTts(SpeechFloatViewService.this.hashCode());
            setPaused(false);
            SpeechHelper.getInstance().statusChangedTts("playing");
        }

        public void stop() {
            // Detaches the bar and drops it, so the next show builds a fresh one, then stops the
            // speech and the service.
            if (floatView != null && floatView.getParent() != null) ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
            SpeechHelper.getInstance().stopTts(SpeechFloatViewService.this.hashCode());
            stopSelf();
        }

        public void hideNext() {
            if (floatView != null) floatView.findViewById(R.id.float_next).setVisibility(View.GONE);
        }

        private void setPaused(boolean value) {
            paused = value;
            // The play button shows the play label while paused and the pause label while playing.
            if (floatView != null) ((TextView) floatView.findViewById(R.id.float_play)).setText(value ? "播放" : "暂停");
        }
    }
}
