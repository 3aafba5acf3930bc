/*
 * Drives a streaming text-to-speech engine that speaks a queue of text segments one at a time.
 * Callers initialize once, fill the queue with addSentence or setTtsSynthesisText, then call
 * startSynthesis. Engine callbacks arrive in handleSpeechMessage, which advances ttsSynthesisIndex
 * on each synthesis-end message and requests the next segment through triggerSynthesis. The text
 * list, the index, the pending-retry flag and the map of synthesized but unplayed segments are
 * shared between caller methods and callbacks. Playback end is reported to the listener only once
 * that map empties.
 */
package net.duohuo.magappx.common.speech.tts;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.umeng.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magappx.common.speech.SensitiveDefines;

import org.apache.commons.lang3.StringUtils;

public class VolcengineTts {

    private static final String TAG = "VolcengineTts";
    private final Context context;
    private TtsVoiceLevelListener voiceLevelListener;
    private TtsPlaybackListener playbackListener;
    /**
     * Null until initialize succeeds and again after release; startSynthesis, stopSynthesis, pause
     * and resume check it before use.
     */
    private SpeechEngine engine;

    /**
     * Position in ttsSynthesisText of the segment currently being synthesized; it is reset to 0
     * when the list is replaced, exhausted or stopped.
     */
    private int ttsSynthesisIndex = 0;
    private List<String> ttsSynthesisText;
    /**
     * Keys are the message text of each synthesis-begin callback and values the index current at
     * that moment. An entry is removed when a finish-playing callback carries the same text, so
     * the map holds segments that are synthesized but not yet played.
     */
    private Map<String ,Integer> mTtsSynthesisMap;

    /**
     * Set when the engine answers -902 to a synthesis request. While it is set, synthesis-end
     * callbacks don't advance the index, and the next finish-playing callback retries the same
     * segment.
     */
    private boolean ttsSynthesisFromPlayer = false;
    /**
     * 表示引擎是否已经启动
     */
    private boolean engineStarted = false;

    /**
     * Create new instance
     * @param context context
     */
    public VolcengineTts(Context context) {
        this.context = context;
    }

    /**
     * Initialize the TTS engine
     * @return true if initialization successful, false otherwise
     */
    public boolean initialize(String voiceType, String cluster) {
        // Repeated calls return true without reconfiguring, so new voiceType or cluster values
        // take effect only after release() has cleared the engine.
        if (engine != null) {
            LogUtil.d(TAG, "TTS instance is already initialized");
            return true;
        }
        // prepare engine required environments
        try {
            // A failure here is only logged; creation and init still go ahead, and initEngine's
            // return code decides success. The cast requires the application context to be an
            // Application.
            SpeechEngineGenerator.PrepareEnvironment(context, (Application) context.getApplicationContext());
        } catch (Exception e) {
            LogUtil.e(TAG, "Prepare Environment Failed: " + e.getMessage());
        }

        engine = SpeechEngineGenerator.getInstance();
        // create engine
        engine.createEngine();
        // config params
        configParams(engine, voiceType, cluster);

        // On a non-zero code the engine is destroyed and the field reset to null, so a later
        // initialize starts over instead of returning true.
        int ret = engine.initEngine();
        if (ret != 0) {
            LogUtil.e(TAG, "Init Engine Failed: " + ret);
            engine.destroyEngine();
            engine = null;
            return false;
        }

        // set message listener
        engine.setListener(new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                handleSpeechMessage(type, data, len);
            }
        });
        // The map is created only after a successful init; the synthesis-begin and finish-playing
        // callbacks rely on it existing.
        mTtsSynthesisMap = new HashMap<>();
        LogUtil.d(TAG, "TTS instance initialized successfully");
        return true;
    }

    /**
     * Configure engine parameters
     */
    private void configParams(SpeechEngine engine, String voiceType, String cluster) {
        // Basic engine settings
        engine.setOptionString("engine_name", "tts");
        engine.setOptionString("log_level", "WARN");

        // ** User credentials **
        engine.setOptionString("appid", SensitiveDefines.APPID);
        engine.setOptionString("uid", SensitiveDefines.APPID);
        engine.setOptionString("device_id", UTDevice.getUtdid(Ioc.getApplicationContext()));

        // ** Authentication **
        engine.setOptionString("token", "Bearer;" + SensitiveDefines.TOKEN);

        // ** Service endpoints **
        engine.setOptionString("tts_address", "wss://openspeech.bytedance.com");
        engine.setOptionString("tts_uri", "/api/v1/tts/ws_binary");
        // ** Resource cluster **
        engine.setOptionString("tts_cluster", StringUtils.defaultIfEmpty(cluster, "volcano_tts"));
        engine.setOptionString("tts_voice_type_online", StringUtils.defaultIfEmpty(voiceType, "BV012_streaming"));
        LogUtil.d(TAG, "TTS voice type: " + voiceType + ", cluster: " + cluster);

        // Audio settings
        engine.setOptionDouble("tts_pitch_ratio", 1.0);
        engine.setOptionBoolean("enable_get_volume", true);
        engine.setOptionInt("tts_silence_duration", 0);
        engine.setOptionString("tts_scenario", "novel");
        engine.setOptionInt("audio_fadeout_duration", 200);
    }

    /**
     * Handle speech engine messages
     * @param type message type
     * @param data message data
     * @param len message length
     */
    private void handleSpeechMessage(int type, byte[] data, int len) {
        // The whole array is decoded with the platform default charset; len is not used.
        String message = new String(data);

        switch (type) {
            // engine start
            case 1001:
                LogUtil.d(TAG, "TTS engine start: " + message);
                speechStart(message);
                break;

            // engine stop
            case 1002:
                LogUtil.d(TAG, "TTS engine stop: " + message);
                speechStop(message);
                break;

            // engine error
            case 1003:
                Log.e("SpeechDemo", "Callback: 错误信息: "+message);
                break;

            // synthesis begin
            case 1403:
                LogUtil.d(TAG, "TTS synthesis begin: " + message);
                speechStartSynthesis(message);
                break;

            // synthesis end
            case 1404:
                LogUtil.d(TAG, "TTS synthesis end: " + message);
                speechFinishSynthesis(message);
                break;

            // start playing
            case 1401:
                LogUtil.d(TAG, "TTS start playing: " + message);
                if (playbackListener != null) {
                    playbackListener.onPlaybackStart();
                }
                break;
            // finish playing
            case 1402:
                LogUtil.d(TAG, "TTS finish playing: " + message);
                speechFinishPlaying(message);
                break;

            // volume level
            case 1600:
                LogUtil.d(TAG, "Callback: volume level. data: " + message);
                if (voiceLevelListener != null) {
                    // The volume payload arrives as text and is parsed as a float before it
                    // reaches the listener.
                    voiceLevelListener.onVoiceLevel(Float.parseFloat(message));
                }
                break;
            default:
                break;
        }
    }

    private void speechStartSynthesis(String data) {
        updateSynthesisMap(data);
    }

    /**
     * 更新合成映射关系
     */
    private void updateSynthesisMap(String data) {
        // Guards only against an index past the end; it assumes ttsSynthesisText is non-null,
        // which holds once text has been set or added.
        if (ttsSynthesisIndex < ttsSynthesisText.size()) {
            mTtsSynthesisMap.put(data, ttsSynthesisIndex);
        }
    }

    private void speechStop(String data) {
        // engineStarted mirrors the engine's start and stop callbacks, not the directives sent;
        // addSentence reads it to decide whether to restart synthesis.
        engineStarted = false;
        if (playbackListener != null) {
            playbackListener.onSynthesisEnd();
        }
    }

    public void speechStart(String data) {
        engineStarted = true;
        if (playbackListener != null) {
            playbackListener.onSynthesisStart();
        }
    }

    public void speechFinishPlaying(String data) {
        // Matching relies on the finish-playing message for a segment being equal to its
        // synthesis-begin message; a message with no matching key leaves the map unchanged.
        mTtsSynthesisMap.remove(data);
        if (ttsSynthesisFromPlayer) {
            ttsSynthesisFromPlayer = false;
            // Retries the same index that was refused, since speechFinishSynthesis did not advance
            // it while the flag was set.
            triggerSynthesis();
        }

        // For example, with two segments synthesized ahead of the player, the first finish leaves
        // one entry, so onPlaybackEnd fires only after the second finish.
        if (mTtsSynthesisMap.isEmpty()) {
            if (playbackListener != null) {
                playbackListener.onPlaybackEnd();
            }
        }
    }

    public void speechFinishSynthesis(String data) {
        if (!ttsSynthesisFromPlayer) {
            synthesisNextSentence();
        }
    }

    private void synthesisNextSentence() {
        if (ttsSynthesisText == null || ttsSynthesisText.isEmpty()) {
            LogUtil.e(TAG, "No text to synthesize");
            return;
        }
        // Example: with 3 segments, index 2 ends the run. The list is cleared and the index
        // returns to 0, so a later addSentence sees an empty queue and restarts synthesis.
        if (ttsSynthesisIndex == ttsSynthesisText.size() - 1) {
            ttsSynthesisText.clear();
            ttsSynthesisIndex = 0;
            return; // All text synthesized
        }
        ttsSynthesisIndex++;
        LogUtil.d(TAG, "Synthesizing next sentence: " + ttsSynthesisIndex);
        triggerSynthesis();
    }

    private void triggerSynthesis() {
        if (ttsSynthesisText == null || ttsSynthesisText.isEmpty()) {
            LogUtil.e(TAG, "No text to synthesize");
            return;
        }
        if (ttsSynthesisIndex < 0 || ttsSynthesisIndex >= ttsSynthesisText.size()) {
            LogUtil.e(TAG, "Synthesis index out of bounds: " + ttsSynthesisIndex);
            return;
        }
        // tts_text is set before the directive is sent so the request picks up this segment.
        String text = ttsSynthesisText.get(ttsSynthesisIndex);
        engine.setOptionString("tts_text", text);
        int ret = engine.sendDirective(1400, "");
        if (ret != 0) {
            // -902: the player is still busy, synthesis is retried when playing finishes
            if (ret == -902) {
                ttsSynthesisFromPlayer = true;
            } else {
                LogUtil.e(TAG, "Synthesis failed: " + ret);
            }
        }
    }

    public boolean isSynthesisStarted() {
        return engineStarted;
    }

    public void setTtsSynthesisText(List<String> ttsSynthesisText) {
        // Stores the list itself, not a copy, so later clear() calls in this class empty the
        // caller's list.
        this.ttsSynthesisText = ttsSynthesisText;
        this.ttsSynthesisIndex = 0;
    }

    /**
     * Tracks only pauses issued through pause(); resume() does nothing unless it is set.
     */
    private boolean playerPaused = false;

    public void pause() {
        if (engine != null) {
            engine.sendDirective(1500, "");
            playerPaused = true;
        }
    }

    public void resume() {
        if (engine != null && playerPaused) {
            engine.sendDirective(1501, "");
            playerPaused = false;
        }
    }

    public boolean isPaused() {
        return playerPaused;
    }

    public void addSentence(String text) {
        text = text.trim();
        if (!text.isEmpty()) {
            // Checked before appending: if the queue was empty, the callback chain has stopped, so
            // a started engine needs a fresh triggerSynthesis below.
            boolean wasEmpty = ttsSynthesisText == null || ttsSynthesisText.isEmpty();
            if (ttsSynthesisText == null) {
                ttsSynthesisText = new ArrayList<>();
                ttsSynthesisIndex = 0;
            }
            // Splits on each listed ASCII and full-width punctuation mark and also on '|',
            // dropping the marks. For example, "Hi!How are you?" gives ["Hi", "How are you"],
            // because trailing empty pieces are dropped.
            String[] splits = text.split("[;|!|?|。|！|？|；|…]");
            for (int i = 0; i < splits.length; i++) {
                // Pieces longer than 80 characters are cut into 80-character chunks, so 170
                // characters give 80, 80 and 10. Shorter pieces are kept untrimmed but skipped if
                // blank.
                if (splits[i].length() > 80) {
                    List<String> chunks = splitStringIntoChunks(splits[i], 80);
                    for (int j = 0; j < chunks.size(); j++) {
                        ttsSynthesisText.add(chunks.get(j));
                    }
                }else if (!splits[i].trim().isEmpty()) {
                    ttsSynthesisText.add(splits[i]);
                }
            }

            if (engineStarted && wasEmpty) {
                triggerSynthesis();
            }

            LogUtil.d(TAG, "Added sentence: " + text);
        }
    }

    /**
     * Split a string into chunks of specified size
     * @param input Input string
     * @param chunkSize chunk size
     * @return List of string chunks
     */
    public static List<String> splitStringIntoChunks(String input, int chunkSize) {
        List<String> chunks = new ArrayList<>();
        int length = input.length();
        // chunkSize must be positive, because zero would never advance start. Empty input returns
        // an empty list, and Math.min keeps the last chunk inside the string.
        for (int start = 0; start < length; start += chunkSize) {
            int end = start + chunkSize;
            chunks.add(input.substring(start, Math.min(length, end)));
        }
        return chunks;
    }

    public void setVoiceLevelListener(TtsVoiceLevelListener voiceLevelListener) {
        this.voiceLevelListener = voiceLevelListener;
    }

    public void setPlaybackListener(TtsPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void startSynthesis() {
        if (engine == null) {
            LogUtil.e(TAG, "TTS instance not initialized");
            return;
        }
        // Start engine
        engine.sendDirective(1000, "");
        // engineStarted is not set here; it becomes true only when the engine reports its start
        // message.
        playerPaused = false;
        // Synthesis begins at the current index, which is 0 after a fresh list or a stop.
        triggerSynthesis();
    }

    /**
     * Stop the current speech synthesis
     */
    public void stopSynthesis() {
        if (engine == null) {
            LogUtil.e(TAG, "TTS instance not initialized");
            return;
        }
        // Cleared first so that a finish-playing callback arriving after the stop does not retry a
        // segment.
        ttsSynthesisFromPlayer = false;
        // Stop the engine
        engine.sendDirective(1001, "");
        // This also empties a list handed in through setTtsSynthesisText.
        if (ttsSynthesisText != null) {
            ttsSynthesisText.clear();
        }
        if (mTtsSynthesisMap != null) {
            mTtsSynthesisMap.clear();
        }
        ttsSynthesisIndex = 0;
        playerPaused = false;
        LogUtil.d(TAG, "TTS synthesis stopped");
    }

    /**
     * Release TTS engine resources
     */
    public void release() {
        // Text, listeners and the map are kept; initialize can be called again because the engine
        // field is null afterwards.
        if (engine != null) {
            engine.destroyEngine();
            engine = null;
        }
        LogUtil.d(TAG, "TTS instance has been released");
    }

    /**
     * Get the TTS instance owner (the hash of the context)
     * @return owner identifier
     */
    public int getOwner() {
        return context.hashCode();
    }

    /**
     * Create a new TTS instance
     * @param context context
     * @return new TTS instance
     */
    public static VolcengineTts create(Context context) {
        return new VolcengineTts(context);
    }

    /**
     * onSynthesisStart and onSynthesisEnd follow the engine start and stop messages.
     * onPlaybackStart fires on each start-playing message, and onPlaybackEnd on a finish-playing
     * message that leaves no unplayed segment.
     */
    public interface TtsPlaybackListener{
        public void onPlaybackStart();
        public void onPlaybackEnd();
        public void onSynthesisStart();
        public void onSynthesisEnd();
    }

    public interface TtsVoiceLevelListener {
        public void onVoiceLevel(float level);
    }
}
