/*
 * Runs a voice conversation with an AI contact: speech recognition listens, each recognised
 * sentence is sent as a query, and the answer text is spoken back through TTS. SpeechHelper
 * callbacks do not touch views directly. They post message codes to a main-looper handler, which
 * moves the screen between waiting, listening, thinking and speaking. Flags shared between
 * callbacks and handler decide when a round ends (mAnswerDone), when the first sound switches to
 * listening (mFirstStatus), whether recognition may restart (mMute), and whether the engines still
 * need setup (mInit). Work in SpeechHelper is keyed by this activity's hashCode, which is
 * registered in onCreate and removed in onDestroy.
 */
package net.duohuo.magappx.common.speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import net.duohuo.core.util.LogUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.voice.VisualizerView;

public class AIPhoneActivity extends MagBaseActivity implements SpeechHelper.OnAnswerCallback, SpeechHelper.OnTtsCallback, SpeechHelper.OnAsrCallback {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_HEAD = "head";
    public static final String EXTRA_VOICE = "voice";
    public static final String EXTRA_WELCOME = "welcome";

    /**
     * Message codes handled by the handler below. The waiting wave and the speaking wave loop by
     * re-posting their own codes.
     */
    private static final int ASR_VOICE_INIT = 0x00;
    private static final int ASR_VOICE_LEVEL = 0x01;
    private static final int TTS_START = 0x02;
    private static final int TTS_VOICE_LEVEL = 0x03;
    private static final int TTS_END = 0x04;
    private static final int THINKING = 0x05;
    private static final int SPEAKING = 0x06;

    private ImageView ivAiAvatar;
    private VisualizerView viAiWave;
    private VisualizerView vvHeadAiWave;
    private TextView tvAiHint;
    private ImageView ivAiMute;
    private ImageView ivAiInterrupt;
    private TextView tvAiInterruptHint;
    private ImageView ivAiHangUp;
    private LottieAnimationView lavAiLoad;

    /**
     * True from handleInit until the first voice level above 0.1, which switches the screen to
     * listening.
     */
    private boolean mFirstStatus = false;
    private boolean mMute = false;
    /**
     * Set by the "done" answer and cleared by each new recognition result. onTtsEnd ends the round
     * only when this is true, so a pause between spoken chunks does not reset the screen.
     */
    private boolean mAnswerDone = false;
    /**
     * The first onResume sets up the ASR and TTS engines. Later resumes only restart recognition.
     */
    private boolean mInit = false;

    private String voiceType = "";
    private String cluster = "";
    private String welcome = "";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish or destroy are dropped, so views are never updated
            // on a dead screen.
            if (!isFinishing() && !isDestroyed()) {
                if (msg.what == ASR_VOICE_INIT) {
                    // 刚刚进来，或者重新开始之后的倾听状态
                    viAiWave.receive(Math.random() > 0.5 ? 10 : 30);
                    // This self-repeating 200 ms loop draws a random idle wave of 10 or 30 until
                    // handleListening or handleInit removes it.
                    sendEmptyMessageDelayed(ASR_VOICE_INIT, 200);
                } else if (msg.what == ASR_VOICE_LEVEL) {
                    // 倾听状态时的音量
                    float volume = (float) msg.obj * 10;
                    // Levels are scaled by 10 and capped at 1. For example, 0.05 becomes 0.5 and
                    // draws 20, 0.3 caps at 1 and draws 40, and 0.005 becomes 0.05, which is below
                    // 0.1 and is ignored.
                    if (volume > 1f) volume = 1f;
                    if (volume > 0.1) {
                        viAiWave.receive((int) (volume * 40));
                    }
                    if (mFirstStatus && volume > 0.1) {
                        // 第一次倾听状态，只要检测到声音就直接进入倾听状态
                        handleListening();
                    }
                } else if (msg.what == TTS_VOICE_LEVEL) {
                    // 说话时的声音，真实世界中是没有声音的，用来模拟AI说话时的状态
                    vvHeadAiWave.receive(Math.random() > 0.5 ? 20 : 30);
                    sendEmptyMessageDelayed(TTS_VOICE_LEVEL, 100);
                } else if (msg.what == TTS_START) {
                    // 开始 TTS
                    if (vvHeadAiWave.getVisibility() != View.VISIBLE) {
                        handleSpeaking();
                        sendEmptyMessage(TTS_VOICE_LEVEL);
                    }
                } else if (msg.what == TTS_END) {
                    // The fake speaking wave stops, TTS for this screen stops, and the screen
                    // returns to waiting for the next sentence.
                    removeMessages(TTS_VOICE_LEVEL);
                    SpeechHelper.getInstance().stopTts(hashCode());
                    // 每一轮对话结束，进入初始状态
                    handleInit();
                } else if (msg.what == THINKING) {
                    // 思考中
                    handleThinking();
                } else if (msg.what == SPEAKING) {
                    // 说话中
                    handleSpeaking();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_phone);

        View decorView = getWindow().getDecorView();
        // Lays the content out behind the status bar, and the transparent navigator and status
        // blank below let the background show through.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);

        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_NAME);
        String head = intent.getStringExtra(EXTRA_HEAD);
        String voice = intent.getStringExtra(EXTRA_VOICE);
        welcome = intent.getStringExtra(EXTRA_WELCOME);
        LogUtil.d("[ai]", "name=" + name + ", head=" + head + ", voice=" + voice + ", welcome=" + welcome);

        // Mute state lives in the SpeechHelper singleton, so an earlier screen's mute is cleared
        // here.
        SpeechHelper.getInstance().setMute(false);
        SpeechHelper.getInstance().setAnswerCallback(this);

        getNavigator().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        findViewById(R.id.blank_for_statue).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        getNavigator().getNaviIconBackV().setImageResource(R.drawable.navi_icon__white_back);

        ivAiAvatar = findViewById(R.id.iv_ai_avatar);
        RequestOptions avatarRequestOptions = new RequestOptions().transform(new CircleCrop());
        // Falls back to the bundled asset image when no head URL is passed or the URL is empty.
        String avatarUrl = "file:///android_asset/ai_phone_head.gif";
        if (head != null && !head.isEmpty()) {
            avatarUrl = head;
        }
        Glide.with(this).load(avatarUrl).apply(avatarRequestOptions).into(ivAiAvatar);
        viAiWave = findViewById(R.id.vv_ai_wave);
        vvHeadAiWave = findViewById(R.id.vv_head_ai_wave);
        tvAiHint = findViewById(R.id.tv_ai_hint);
        ivAiMute = findViewById(R.id.iv_ai_mute);
        ivAiInterrupt = findViewById(R.id.iv_ai_interrupt);
        tvAiInterruptHint = findViewById(R.id.tv_ai_interrupt_hint);
        ivAiHangUp = findViewById(R.id.iv_ai_hang_up);
        lavAiLoad = findViewById(R.id.lav_ai_load);

        // When a welcome line exists, the controls stay hidden until it is spoken. Otherwise the
        // screen goes straight to waiting for speech.
        if (welcome != null && !welcome.isEmpty()) {
            hideAll();
        } else {
            handleInit();
        }
        ivAiMute.setOnClickListener(view -> {
            // The button's activated state is the only place the mute toggle is stored.
            ivAiMute.setActivated(!ivAiMute.isActivated());
            handleMute(ivAiMute.isActivated());
        });
        ivAiInterrupt.setOnClickListener(view -> handleInterrupt());
        ivAiHangUp.setOnClickListener(view -> handleHangUp());

        SpeechHelper.getInstance().setConfig(hashCode(), voice);
        // closeAsr and stopFloatSpeaking are called with -1 before this screen starts its own
        // engines.
        SpeechHelper.getInstance().closeAsr(-1);
        SpeechHelper.getInstance().stopFloatSpeaking(-1);
        if (voice != null && !voice.isEmpty()) {
            // The voice extra must have exactly two parts, cluster then voice type. "c1|v1" gives
            // cluster "c1" and voiceType "v1". Any other form leaves both empty.
            String[] voices = voice.split("\\|");
            if (voices.length == 2) {
                cluster = voices[0];
                voiceType = voices[1];
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInit) {
            SpeechHelper.getInstance().startAsr();
        } else {
            mInit = true;
            SpeechHelper.getInstance().initializeAsr(this, true, true, this);
            SpeechHelper.getInstance().initializeTts(this, voiceType, cluster, this);

            if (welcome != null && !welcome.isEmpty()) {
                String text = welcome;
                // The welcome plays through the same callbacks a real answer uses: TTS start, one
                // text chunk, then done. It is then cleared so it plays only once.
                mHandler.post(() -> {
                    onTtsStart();
                    onAnswer("", "text", text);
                    onAnswer("", "done", "");
                });
                welcome = "";
            }
        }
    }

    private void handleInit() {
        tvAiHint.setText("你可以开始说话");
        tvAiInterruptHint.setText(ivAiMute.isActivated() ? "您已静音" : "");
        ivAiInterrupt.setVisibility(View.GONE);
        vvHeadAiWave.setVisibility(View.INVISIBLE);
        viAiWave.setVisibility(View.VISIBLE);
        lavAiLoad.setVisibility(View.INVISIBLE);
        mFirstStatus = true;
        // Pending ASR messages are removed before the idle loop restarts, so two loops never run
        // at once.
        handler.removeMessages(ASR_VOICE_LEVEL);
        handler.removeMessages(ASR_VOICE_INIT);
        handler.sendEmptyMessage(ASR_VOICE_INIT);
        // While muted, recognition stays off. handleMute restarts it when the user unmutes.
        if (!mMute) {
            SpeechHelper.getInstance().startAsr();
        }
    }

    private void handleListening() {
        tvAiHint.setText("正在听....");
        ivAiInterrupt.setVisibility(View.GONE);
        vvHeadAiWave.setVisibility(View.INVISIBLE);
        viAiWave.setVisibility(View.VISIBLE);
        lavAiLoad.setVisibility(View.INVISIBLE);
        // Ends the fake idle wave. Real levels from onAsrVoiceLevel keep driving the wave from
        // here on.
        handler.removeMessages(ASR_VOICE_INIT);
        mFirstStatus = false;
    }

    private void handleThinking() {
        tvAiHint.setText("思索中....");
        vvHeadAiWave.setVisibility(View.INVISIBLE);
        viAiWave.setVisibility(View.INVISIBLE);
        lavAiLoad.setVisibility(View.VISIBLE);
        tvAiInterruptHint.setText("点击打断");
        ivAiInterrupt.setVisibility(View.VISIBLE);
    }

    private void handleSpeaking() {
        tvAiHint.setText("");
        tvAiInterruptHint.setText("点击打断");
        ivAiInterrupt.setVisibility(View.VISIBLE);
        vvHeadAiWave.setVisibility(View.VISIBLE);
        viAiWave.setVisibility(View.INVISIBLE);
        lavAiLoad.setVisibility(View.GONE);
    }

    private void hideAll() {
        tvAiHint.setText("");
        tvAiInterruptHint.setText("");
        ivAiInterrupt.setVisibility(View.GONE);
        vvHeadAiWave.setVisibility(View.GONE);
        viAiWave.setVisibility(View.INVISIBLE);
        lavAiLoad.setVisibility(View.GONE);
    }

    private void handleHangUp() {
        finish();
    }

    private void handleInterrupt() {
        // The screen is reset first, and then both the speech output and the pending conversation
        // in SpeechHelper are stopped.
        handleInit();
        SpeechHelper.getInstance().stopTts(hashCode());
        SpeechHelper.getInstance().stop();
    }

    private void handleMute(boolean pause) {
        String tip = "";
        if (pause) {
            SpeechHelper.getInstance().setMute(true);
            SpeechHelper.getInstance().stopAsr();
            mMute = true;
            tip = "您已静音";
        } else {
            SpeechHelper.getInstance().setMute(false);
            SpeechHelper.getInstance().startAsr();
            mMute = false;
        }
        // While the interrupt button is visible, the hint shows the interrupt prompt, so the mute
        // tip is written only when that button is hidden.
        if (ivAiInterrupt.getVisibility() != View.VISIBLE) {
            tvAiInterruptHint.setText(tip);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages and loops before the shared SpeechHelper is reset and closed.
        handler.removeCallbacksAndMessages(null);
        SpeechHelper.getInstance().setMute(false);
        SpeechHelper.getInstance().removeConfig(hashCode());
        SpeechHelper.getInstance().close();
    }

    public static void jumpToAIPhoneActivity(Activity activity, String name, String head, String voice, String welcome) {
        Intent intent = new Intent(activity, AIPhoneActivity.class);
        intent.putExtra(AIPhoneActivity.EXTRA_NAME, name);
        intent.putExtra(AIPhoneActivity.EXTRA_HEAD, head);
        intent.putExtra(AIPhoneActivity.EXTRA_VOICE, voice);
        intent.putExtra(AIPhoneActivity.EXTRA_WELCOME, welcome);
        // SINGLE_TOP keeps a second launch from stacking a new instance on top of one that is
        // already showing.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onAnswer(String reqId, String type, String text) {
        LogUtil.d("[ai]", "onAnswer type=" + type + ", text=" + text + ", reqId=" + reqId);
        // A null or empty type is ignored. A "text" chunk with null text is dropped, "done" only
        // marks the answer finished, and any other type has its text spoken.
        if (type != null && !type.isEmpty()) {
            if (type.equals("text") && text == null) {
                return;
            }
            if (type.equals("done")) {
                mAnswerDone = true;
            } else {
                SpeechHelper.getInstance().startSpeaking(this, text);
            }
        }
    }

    @Override
    public void onAsrVoiceLevel(float voiceLevel) {
        LogUtil.d("[ai]", "onAsrVoiceLevel level=" + voiceLevel);
        // The float level is boxed into msg.obj, and the handler casts it back.
        handler.obtainMessage(ASR_VOICE_LEVEL, voiceLevel).sendToTarget();
    }

    @Override
    public void onAsrResult(String reqId, String result) {
        LogUtil.d("[ai]", "onAsrResult reqId=" + reqId + ", text=" + result);
        // Both the request id and the text must be non-empty. Only then does a new round begin:
        // the answer flag resets, the query is sent, and the screen shows thinking.
        if (!TextUtils.isEmpty(reqId) && !TextUtils.isEmpty(result)) {
            mAnswerDone = false;
            SpeechHelper.getInstance().query(reqId, result);
            handler.sendEmptyMessage(THINKING);
        }
    }

    @Override
    public void onTtsStart() {
        // A pending speaking-wave tick is removed before TTS_START is sent.
        handler.removeMessages(TTS_VOICE_LEVEL);
        handler.sendEmptyMessage(TTS_START);
        LogUtil.d("[ai]", "onTtsStart");
    }

    @Override
    public void onTtsEnd() {
        // TTS ends before the "done" answer are ignored, so the screen stays in speaking mode.
        if (mAnswerDone) {
            handler.sendEmptyMessage(TTS_END);
            LogUtil.d("[ai]", "onTtsEnd");
        }
    }

    @Override
    public void onSynthesisStart() {
        LogUtil.d("[ai]", "onSynthesisStart");
    }

    @Override
    public void onSynthesisEnd() {
        LogUtil.d("[ai]", "onSynthesisEnd");
    }
}
