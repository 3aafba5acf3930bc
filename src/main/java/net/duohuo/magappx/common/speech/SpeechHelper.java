/*
 * Runs one shared controller for speech recognition (ASR), text-to-speech (TTS) and a floating
 * speaking view bound from SpeechFloatViewService. Most public methods only wrap a command in a
 * Message for a single background HandlerThread. That thread's handler calls the matching *Inner
 * method, so engine creation, use and release run in posting order on that thread. Engine listener
 * events are re-posted to the main looper before they reach the registered OnAsrCallback or
 * OnTtsCallback. Integer owners, compared with the engine's getOwner(), gate the TTS stop, pause
 * and resume commands and both close commands; an owner of -1 on close matches any owner.
 */
package net.duohuo.magappx.common.speech;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.duohuo.core.util.LogUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.speech.asr.VolcengineAsr;
import net.duohuo.magappx.common.speech.tts.VolcengineTts;
import net.duohuo.magappx.common.speech.view.PermissionOpenTipsDialog;

/**
 * Implements the engines' listener interfaces itself, so the one shared instance receives every
 * ASR result, voice level, error and TTS playback event.
 */
public class SpeechHelper implements VolcengineAsr.AsrVoiceLevelListener, VolcengineAsr.AsrListener,
        VolcengineTts.TtsPlaybackListener, VolcengineTts.TtsVoiceLevelListener{

    /**
     * The only runtime permission requested before recognition starts; it is turned into an array
     * for each RxPermissions request.
     */
    private static final List<String> AUDIO_PERMISSIONS = Collections.singletonList(Manifest.permission.RECORD_AUDIO);

    /**
     * Created, replaced and released only by the private ASR *Inner methods, which run on the
     * worker thread; null means no usable recognizer.
     */
    private VolcengineAsr volcengineAsr;

    /**
     * Atomic because closeAsr reads it on the caller's thread while the worker thread writes it;
     * it turns true only after initialize succeeds.
     */
    private final AtomicBoolean asrInitialized = new AtomicBoolean(false);

    private final AtomicBoolean ttsInitialized = new AtomicBoolean(false);

    /**
     * Serial queue for every engine command; commands run one at a time in the order they were
     * posted.
     */
    private final WorkHandler workHandler;

    /**
     * Bound to the main looper so every engine event reaches the UI callbacks on the main thread.
     */
    private final Handler mainHandler;

    private OnSpeechWebCallback callback;

    private OnAsrCallback asrCallback;

    private OnTtsCallback ttsCallback;

    private OnAnswerCallback answerCallback;

    private OnFloatTtsWebCallback floatTtsWebCallback;
    /**
     * Maps an owner hash code to a voice setting of the form "cluster|voiceType", which
     * startSpeakingInner reads when it has to build a TTS engine.
     */
    private final HashMap<Integer, String> configMap = new HashMap<>();

    private VolcengineTts volcengineTts;

    /**
     * Read only in onError, where it stops recognition from restarting itself.
     */
    private boolean mute = false;

    /**
     * Kept in a field so the service-connection callback uses the value from the latest
     * startFloatSpeaking call, even if that call arrives before the bind completes.
     */
    private boolean showFloatSpeaking = false;

    /**
     * The activity that last started floating speech; startSpeakingInner uses its hash code to
     * look up the voice when the speaking context is the float service.
     */
    Activity mactivity;

    /**
     * Request id of the latest query, reported by stop(); it stays null until query() has been
     * called once.
     */
    private String lastReqId;

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setFloatTtsWebCallback(OnFloatTtsWebCallback floatTtsWebCallback) {
        this.floatTtsWebCallback = floatTtsWebCallback;
        // Clearing the callback while the float view is bound calls hideNext, because next-item
        // events would no longer have a receiver.
        if (floatTtsWebCallback == null && floatBinder != null) {
            floatBinder.hideNext();
        }
    }
    public void setConfig(int owner, String voiceType) {
        configMap.put(owner, voiceType);
    }

    public void removeConfig(int owner) {
        configMap.remove(owner);
    }

    public interface OnSpeechWebCallback {
        void onQuery(String reqId, String query);

        void onStop(String reqId);

        void onError(String module, String error);

        void onClose();
    }

    public interface OnAsrCallback {
        void onAsrVoiceLevel(float voiceLevel);

        void onAsrResult(String reqId, String text);

    }

    public interface OnTtsCallback {
        void onSynthesisStart();

        void onTtsStart();

        void onTtsEnd();

        void onSynthesisEnd();
    }

    public interface OnFloatTtsWebCallback {
        void onTtsNext();

        void onPlayFinish();

        void onStatusChanged(String status);
    }

    public interface OnAnswerCallback {
        void onAnswer(String reqId, String answer, String finish);
    }

    /**
     * Precondition: the context must be a FragmentActivity, since it is cast to Activity and to
     * FragmentActivity. When the permission is granted, autoFinish travels in arg1 as 1 or 0 and
     * the context and callback travel as a Pair, and the worker initializes the recognizer and
     * then starts listening.
     */
    public void initializeAsr(Context context, boolean autoFinish, boolean show, OnAsrCallback callback) {
        // True when recording is not yet allowed; in that case a tip dialog is shown before the
        // system prompt.
        boolean firstRequest = ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (firstRequest) {
            new PermissionOpenTipsDialog(context, context.getResources().getString(R.string.record_audio_permission_tip),
                    new PermissionOpenTipsDialog.PermissionOpenTipsCallback() {
                        @Override
                        public void callback() {
                            new RxPermissions((FragmentActivity) context)
                                .request(AUDIO_PERMISSIONS.toArray(new String[0]))
                                .subscribe(granted -> {
                                    if (granted) {
                                        // When the permission was only just granted and show is
                                        // false, the grant is reported through the error callback
                                        // as "Permission granted" and recognition is not started.
                                        if (firstRequest && !show) {
                                            handleErrorMessage("asr", "Permission granted");
                                            return;
                                        }
                                        // Posted to the worker instead of run here, so
                                        // initialization follows any earlier commands still in the
                                        // queue.
                                        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_INIT, autoFinish ? 1 : 0, 0, Pair.create(context, callback));
                                        workHandler.sendMessage(message);
                                    } else {
                                        handleErrorMessage("asr", "Permission denied");
                                    }
                                });
                        }
                    }).show();
        } else {
            // Here firstRequest is false, so a grant always leads straight to initialization.
            new RxPermissions((FragmentActivity) context)
                    .request(AUDIO_PERMISSIONS.toArray(new String[0]))
                    .subscribe(granted -> {
                        if (granted) {
                            if (firstRequest && !show) {
                                handleErrorMessage("asr", "Permission granted");
                                return;
                            }
                            Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_INIT, autoFinish ? 1 : 0, 0, Pair.create(context, callback));
                            workHandler.sendMessage(message);
                        } else {
                            handleErrorMessage("asr", "Permission denied");
                        }
                    });
        }
    }



    public OnAsrCallback getAsrCallback() {
        return asrCallback;
    }



    public void startAsr() {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_START);
        workHandler.sendMessage(message);
    }

    public void stopAsr() {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_STOP);
        workHandler.sendMessage(message);
    }

    public void pauseAsr() {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_PAUSE);
        workHandler.sendMessage(message);
    }

    public void resumeAsr() {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_RESUME);
        workHandler.sendMessage(message);
    }

    public void finishTalking() {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_FINISH);
        workHandler.sendMessage(message);
    }

    public void closeAsr(int owner) {
        // Skips posting when no recognizer exists; otherwise closeAsrInner would report
        // "Initialize failed" for a close that has nothing to close.
        if (!asrInitialized.get()) {
            return;
        }
        Message message = workHandler.obtainMessage(WorkHandler.MSG_ASR_CLOSE);
        message.arg1 = owner;
        workHandler.sendMessage(message);
    }

    public void initializeTts(Context context, String voiceType, String cluster, OnTtsCallback callback) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_INIT, Pair.create(context, callback));
        Bundle bundle = new Bundle();
        // A null voice or cluster is sent as an empty string, so the worker never passes null to
        // the engine's initialize.
        bundle.putString("voiceType", voiceType == null ? "" : voiceType);
        bundle.putString("cluster", cluster == null ? "" : cluster);
        message.setData(bundle);
        workHandler.sendMessage(message);
    }

    public void startTtsSynthesis(List<String> text) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // affect the queued text.
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_START, new ArrayList<>(text));
        workHandler.sendMessage(message);
    }

    /**
     * The owner travels in arg1; stopTtsSynthesisInner ignores the command unless it matches the
     * current TTS engine's owner.
     */
    public void stopTts(int owner) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_STOP);
        message.arg1 = owner;
        workHandler.sendMessage(message);
    }

    public void pauseTts(int owner) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_PAUSE);
        message.arg1 = owner;
        workHandler.sendMessage(message);
    }

    public void resumeTts(int owner) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_RESUME);
        message.arg1 = owner;
        workHandler.sendMessage(message);
    }

    public void addTtsSentence(String text) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_ADD, text);
        workHandler.sendMessage(message);
    }

    public void closeTts(int owner) {
        if (!ttsInitialized.get()) {
            return;
        }
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_CLOSE);
        message.arg1 = owner;
        workHandler.sendMessage(message);
    }

    /**
     * The context becomes both the owner key and, if it implements OnTtsCallback, the playback
     * callback of any TTS engine built for this call.
     */
    public void startSpeaking(Context activity, String text) {
        Message message = workHandler.obtainMessage(WorkHandler.MSG_TTS_START_SPEAKING, activity);
        Bundle bundle = new Bundle();
        bundle.putString("content", text);
        message.setData(bundle);
        workHandler.sendMessage(message);
    }

    /**
     * Public, but it is also the worker's handler for MSG_TTS_PAUSE. It does nothing when another
     * owner holds the engine or playback is already paused, so pausing twice is harmless.
     */
    public void pauseTtsInner(int owner) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        // Owner mismatch returns silently, unlike the missing-engine case, which reports an error.
        if (volcengineTts.getOwner() != owner) {
            return;
        }
        if (volcengineTts.isPaused()) {
            return;
        }
        volcengineTts.pause();
    }

    public void resumeTtsInner(int owner) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        if (volcengineTts.getOwner() != owner) {
            return;
        }
        if (!volcengineTts.isPaused()) {
            return;
        }
        volcengineTts.resume();
    }

    /**
     * The first call binds the float service, and the text is shown or spoken once the connection
     * arrives. Later calls reuse the bound binder: status "paused" pauses and returns, "playing"
     * resumes a paused view, and then any non-empty text is shown or spoken.
     */
    public void startFloatSpeaking(Activity activity, String text, boolean show, String image, String status, boolean showNext) {
        mactivity = activity;
        showFloatSpeaking = show;
        LogUtil.d("[ai]", "SpeechHelper startFloatSpeaking: showFloat: " + show + ", status: " + status + ", showNext: " + showNext);
        // On the binding path the status and the empty-text check are not applied; the text goes
        // to the binder as it is.
        if (floatBinder == null) {
            SpeechFloatViewService.bindService(activity, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    floatBinder = (SpeechFloatViewService.SpeechBinder) service;
                    // With show true the binder gets the text, image and next-button flag;
                    // otherwise it only speaks the text.
                    if (showFloatSpeaking) {
                        floatBinder.show(text, image, showNext);
                    } else {
                        floatBinder.startSpeaking(text);
                    }
                    LogUtil.d("[ai]", "SpeechHelper onServiceConnected: " + floatBinder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    floatBinder = null;
                }
            });
        } else {
            // A pause request ends here, so text passed with it is not spoken.
            if ("paused".equals(status)) {
                floatBinder.pauseSpeaking();
                return;
            } else if ("playing".equals(status)) {
                if(floatBinder.isPause()){
                    floatBinder.resumeSpeaking();
                }
            }
            // An empty or null text lets a status-only call such as resume change playback without
            // queuing new speech.
            if(text!=null && !text.isEmpty()){
                if (showFloatSpeaking) {
                    floatBinder.show(text, image, showNext);
                } else {
                    floatBinder.startSpeaking(text);
                }
            }
        }
    }

    /**
     * Clears the static binder after stopping it, so the next startFloatSpeaking binds the service
     * again; then it closes TTS for the given owner.
     */
    public void stopFloatSpeaking(int owner) {
        if (floatBinder != null) {
            floatBinder.stop();
            floatBinder = null;
        }
        closeTts(owner);
    }

    public void setCallback(OnSpeechWebCallback webCallback) {
        this.callback = webCallback;
    }

    public OnSpeechWebCallback getCallback() {
        return callback;
    }

    public void setAnswerCallback(OnAnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    public void answer(String reqId, String answer, String finish) {
        if (answerCallback != null) {
            answerCallback.onAnswer(reqId, answer, finish);
        }
    }

    /**
     * The web callback is notified before lastReqId changes, so a stop() that runs inside onQuery
     * still reports the previous id.
     */
    public void query(String reqId, String query) {
        if (callback != null) {
            callback.onQuery(reqId, query);
        }
        lastReqId = reqId;
    }

    /**
     * Reports the id of the latest query, not a passed-in id.
     */
    public void stop() {
        if (callback != null) {
            callback.onStop(lastReqId);
        }
    }

    /**
     * Closes with owner -1, which matches any engine owner. Each engine is closed only if its
     * callback is set, and each callback is set only after a successful initialize.
     */
    public void close() {
        if (callback != null) {
            callback.onClose();
        }
        if (asrCallback != null){
            closeAsr(-1);
        }
        if (ttsCallback != null){
            closeTts(-1);
        }

    }

    public void nextTts() {
        if (floatTtsWebCallback != null) {
            floatTtsWebCallback.onTtsNext();
        }
    }

    public void playFinishTts() {
        if (floatTtsWebCallback != null) {
            floatTtsWebCallback.onPlayFinish();
        }
    }

    public void statusChangedTts(String status) {
        if (floatTtsWebCallback != null) {
            floatTtsWebCallback.onStatusChanged(status);
            LogUtil.d("[ai]", "SpeechHelper statusChangedTts: " + status);
        }
    }

    /**
     * Called from the recognizer's thread; asrCallback is read only when the posted runnable runs,
     * so a callback cleared in the meantime gets nothing.
     */
    @Override
    public void onVoiceLevel(float voiceLevel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (asrCallback != null) {
                    asrCallback.onAsrVoiceLevel(voiceLevel);
                }
            }
        });
    }

    @Override
    public void onResult(String reqId, String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (asrCallback != null) {
                    asrCallback.onAsrResult(reqId, text);
                }
            }
        });
    }

    /**
     * For error code 1013 in an auto-stopping session that still has a callback, the error is
     * swallowed and listening restarts unless muted. Every other error is posted to the main
     * thread and reported as an "asr" error.
     */
    @Override
    public void onError(int errorCode, String message) {
        // startAsr only queues a message, and startAsrInner skips the call while the recognizer is
        // already listening, so a repeated restart cannot start a second listen.
        if (errorCode == 1013 && asrCallback != null && volcengineAsr != null && volcengineAsr.isAutoStop()) {
            if (!mute) {
                startAsr();
            }
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleErrorMessage("asr", message);
            }
        });
    }

    /**
     * Static, so it holds no reference to the outer instance; each case reaches the state through
     * getInstance(). Every message code is distinct, and each one maps to one *Inner method.
     */
    private static class WorkHandler extends Handler {
        private static final int MSG_ASR_INIT = 1;
        private static final int MSG_ASR_START = 2;
        private static final int MSG_ASR_STOP = 3;
        private static final int MSG_ASR_CLOSE = 4;
        private static final int MSG_TTS_INIT = 5;
        private static final int MSG_TTS_START = 6;
        private static final int MSG_TTS_STOP = 7;
        private static final int MSG_TTS_ADD = 8;
        private static final int MSG_TTS_CLOSE = 9;
        private static final int MSG_ASR_PAUSE = 10;
        private static final int MSG_ASR_RESUME = 11;
        private static final int MSG_ASR_FINISH = 12;
        private static final int MSG_TTS_START_SPEAKING = 13;
        private static final int MSG_TTS_PAUSE = 14;
        private static final int MSG_TTS_RESUME = 15;

        /**
         * Starts a dedicated HandlerThread named "SpeechHelper" and ties the handler to its
         * looper; the constructor calls this once for the singleton.
         */
        public static WorkHandler create() {
            HandlerThread thread = new HandlerThread("SpeechHelper");
            thread.start();
            return new WorkHandler(thread.getLooper());
        }

        private WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 == 1 restores the autoFinish flag that initializeAsr packed into the
                // message.
                case MSG_ASR_INIT: {
                    @SuppressWarnings("unchecked") Pair<Context, OnAsrCallback> pair = (Pair<Context, OnAsrCallback>) msg.obj;
                    SpeechHelper.getInstance().initializeAsrInner(pair.first, pair.second, msg.arg1 == 1);
                    // Runs even when initialization failed; with no recognizer, startAsrInner then
                    // reports a second "Initialize failed" error.
                    SpeechHelper.getInstance().startAsrInner();
                    break;
                }
                case MSG_ASR_START:
                    SpeechHelper.getInstance().startAsrInner();
                    break;
                case MSG_ASR_STOP:
                    SpeechHelper.getInstance().stopAsrInner();
                    break;
                case MSG_TTS_INIT: {
                    @SuppressWarnings("unchecked") Pair<Context, OnTtsCallback> pair = (Pair<Context, OnTtsCallback>) msg.obj;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        SpeechHelper.getInstance().initializeTtsInner(pair.first, bundle.getString("voiceType"), bundle.getString("cluster"), pair.second);
                    }
                    break;
                }
                case MSG_TTS_START:
                    SpeechHelper.getInstance().startTtsSynthesisInner((List<String>) msg.obj);
                    break;
                case MSG_TTS_STOP:
                    SpeechHelper.getInstance().stopTtsSynthesisInner(msg.arg1);
                    break;
                case MSG_TTS_ADD:
                    SpeechHelper.getInstance().addSentenceInner((String) msg.obj);
                    break;
                case MSG_ASR_CLOSE:
                    SpeechHelper.getInstance().closeAsrInner(msg.arg1);
                    break;
                case MSG_TTS_CLOSE:
                    SpeechHelper.getInstance().closeTtsInner(msg.arg1);
                    break;
                case MSG_ASR_PAUSE:
                    SpeechHelper.getInstance().pauseAsrInner();
                    break;
                case MSG_ASR_RESUME:
                    SpeechHelper.getInstance().resumeAsrInner();
                    break;
                case MSG_ASR_FINISH:
                    SpeechHelper.getInstance().finishTalkingInner();
                    break;
                case MSG_TTS_START_SPEAKING: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        SpeechHelper.getInstance().startSpeakingInner((Context) msg.obj, bundle.getString("content"));
                    }
                    break;
                }
                case MSG_TTS_PAUSE:
                    SpeechHelper.getInstance().pauseTtsInner(msg.arg1);
                    break;
                case MSG_TTS_RESUME:
                    SpeechHelper.getInstance().resumeTtsInner(msg.arg1);
                    break;
            }
        }
    }

    /**
     * Any previous recognizer is detached and released first, so one instance never drives two
     * recognizers. On failure both the field and the flag are reset, leaving the same state as
     * after closeAsrInner.
     */
    private void initializeAsrInner(Context context, OnAsrCallback callback, boolean autoFinish) {
        if (volcengineAsr != null) {
            volcengineAsr.setVoiceLevelListener(null);
            volcengineAsr.release();
            asrCallback = null;
        }
        volcengineAsr = VolcengineAsr.create(context);
        if (!volcengineAsr.initialize(autoFinish)) {
            volcengineAsr = null;
            asrInitialized.set(false);
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        // The callback is stored only after initialize succeeds, so a failed init leaves no
        // callback behind and close() will not try to close a missing engine.
        asrCallback = callback;
        volcengineAsr.setVoiceLevelListener(this);
        asrInitialized.set(true);
    }

    private void pauseAsrInner() {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        volcengineAsr.pauseTalking();
    }

    private void resumeAsrInner() {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        volcengineAsr.resumeTalking();
    }

    private void finishTalkingInner() {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        volcengineAsr.finishTalking();
    }

    private void startAsrInner() {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        // Returns early while already listening, so repeated start commands, such as the restart
        // in onError, do not open a second session.
        if (volcengineAsr.isListening()) {
            return;
        }
        volcengineAsr.listen(SpeechHelper.this);
    }

    private void stopAsrInner() {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        volcengineAsr.stop();
    }

    /**
     * Owner -1 releases whatever recognizer exists. Any other owner must match the recognizer's
     * getOwner(), otherwise the mismatch is logged and the recognizer stays alive.
     */
    private void closeAsrInner(int owner) {
        if (volcengineAsr == null) {
            handleErrorMessage("asr", "Initialize failed");
            return;
        }
        // Example: after an engine owned by 42, closeAsr(7) logs "7 != 42" and returns, while
        // closeAsr(-1) or closeAsr(42) releases it.
        if (owner != -1 && volcengineAsr.getOwner() != owner) {
            LogUtil.e("[ai]", "SpeechHelper closeAsrInner: owner not match " + owner + " != " + volcengineAsr.getOwner());
            return;
        }
        volcengineAsr.setVoiceLevelListener(null);
        volcengineAsr.release();
        volcengineAsr = null;
        asrCallback = null;
        asrInitialized.set(false);
    }

    /**
     * Works like initializeAsrInner but for TTS. It clears both listeners before release, then
     * attaches this instance as playback and voice-level listener only after initialize(voiceType,
     * cluster) succeeds.
     */
    private void initializeTtsInner(Context context, String voiceType, String cluster, OnTtsCallback callback) {
        if (volcengineTts != null) {
            volcengineTts.setPlaybackListener(null);
            volcengineTts.setVoiceLevelListener(null);
            volcengineTts.release();
            ttsCallback = null;
        }
        volcengineTts = VolcengineTts.create(context);
        if (!volcengineTts.initialize(voiceType, cluster)) {
            volcengineTts = null;
            ttsInitialized.set(false);
            handleErrorMessage("tts", "initializeTtsInner failed");
            return;
        }
        ttsCallback = callback;
        volcengineTts.setPlaybackListener(this);
        volcengineTts.setVoiceLevelListener(this);
        ttsInitialized.set(true);
    }

    /**
     * Replaces the engine's text with the whole list and starts synthesis, unlike
     * addSentenceInner, which appends one sentence.
     */
    private void startTtsSynthesisInner(List<String> text) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        volcengineTts.setTtsSynthesisText(text);
        volcengineTts.startSynthesis();
    }

    private void stopTtsSynthesisInner(int owner) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        if (volcengineTts.getOwner() != owner) {
            return;
        }
        volcengineTts.stopSynthesis();
    }

    private void startSpeakingInner(Context context, String content) {
        // Reuses the current engine only when its owner equals this context's hash code; otherwise
        // it builds a new engine with the voice configured for that context.
        if (volcengineTts == null || volcengineTts.getOwner() != context.hashCode()) {
            String voiceType = null;
            // Speech from the float service uses the voice of the activity that started it,
            // because the service itself has no entry in configMap.
            if (context instanceof SpeechFloatViewService && mactivity != null) {
                voiceType = configMap.get(mactivity.hashCode());
            } else {
                voiceType = configMap.get(context.hashCode());
            }
            String cluster = "";
            if (voiceType != null) {
                // The separator is escaped because split takes a regular expression, in which a
                // bare | would match the empty string.
                String[] arr = voiceType.split("\\|");
                // Example: "c1|v1" gives cluster "c1" and voice "v1"; "v1" or "a|b|c" gives an
                // empty voice and an empty cluster.
                if (arr.length == 2) {
                    cluster = arr[0];
                    voiceType = arr[1];
                } else {
                    voiceType = "";
                }
            } else {
                voiceType = "";
            }
            // The callback is the context itself only when it implements OnTtsCallback; otherwise
            // engine events reach no TTS callback.
            initializeTtsInner(context, voiceType, cluster, context instanceof OnTtsCallback ? (OnTtsCallback) context : null);
        }
        addSentenceInner(content);
    }

    /**
     * Appends one sentence and starts synthesis only if it has not started yet, so a stream of
     * sentences shares one synthesis run.
     */
    private void addSentenceInner(String text) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        volcengineTts.addSentence(text);
        if (!volcengineTts.isSynthesisStarted()) {
            volcengineTts.startSynthesis();
        }
    }

    /**
     * Same owner rule as closeAsrInner: -1 closes any engine, and any other value must equal the
     * engine's owner.
     */
    private void closeTtsInner(int owner) {
        if (volcengineTts == null) {
            handleErrorMessage("tts", "Initialize failed");
            return;
        }
        if (owner != -1 && volcengineTts.getOwner() != owner) {
            LogUtil.e("[ai]", "SpeechHelper closeTtsInner: owner not match " + owner + " != " + volcengineTts.getOwner());
            return;
        }
        volcengineTts.setPlaybackListener(null);
        volcengineTts.setVoiceLevelListener(null);
        volcengineTts.release();
        volcengineTts = null;
        ttsCallback = null;
        ttsInitialized.set(false);
    }

    /**
     * This and the next three overrides forward TTS engine events to the main thread, and read
     * ttsCallback only when the runnable runs.
     */
    @Override
    public void onPlaybackStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ttsCallback != null) {
                    ttsCallback.onTtsStart();
                }
            }
        });
    }

    @Override
    public void onPlaybackEnd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ttsCallback != null) {
                    ttsCallback.onTtsEnd();
                }
            }
        });
    }

    @Override
    public void onSynthesisStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ttsCallback != null) {
                    ttsCallback.onSynthesisStart();
                }
            }
        });
    }

    @Override
    public void onSynthesisEnd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ttsCallback != null) {
                    ttsCallback.onSynthesisEnd();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. From the *Inner methods that is the worker thread, so onError
     * is not always delivered on the main thread.
     */
    private void handleErrorMessage(String type, String errorMessage) {
        if (callback != null) {
            callback.onError(type, errorMessage);
        }
        LogUtil.e("[ai]", "SpeechHelper Error: " +  errorMessage);
    }

    private ServiceConnection serviceConnection = null;

    /**
     * Static and public, so it is shared by every user of the class. It is set when the service
     * connects and cleared on disconnect or by stopFloatSpeaking.
     */
    public static SpeechFloatViewService.SpeechBinder floatBinder;

    /**
     * Private, so getInstance is the only way to get an instance; the worker thread and the main
     * handler both exist before any command can be posted.
     */
    private SpeechHelper() {
        serviceConnection = null;
        workHandler = WorkHandler.create();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SpeechHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is first initialized on the first getInstance call, and class
     * initialization creates exactly one instance.
     */
    private static class SingletonHolder {
        private static final SpeechHelper INSTANCE = new SpeechHelper();
    }
}
