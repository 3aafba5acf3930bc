/*
 * Plain stand-in for the ByteDance speech engine (a device and a remote service that cannot run here).
 * It keeps its options and answers each directive with the messages the SDK sends, in order, on its own thread:
 * TTS "plays" each tts_text sentence for a time that grows with its length (start 1001, synthesis 1403/1404,
 * playback 1401/1402, pause 1500, resume 1501, stop 1001 -> 1002); ASR listens (1000 -> 1001) and recognises what
 * the microphone hears, which its caller gives through hear(text) (volume 1600, result 1204, stop 1002);
 * finishing with nothing heard reports error 1013 a moment later, unless the engine is stopped (2001) first.
 * Nothing is recognised or synthesised for real.
 */
package com.bytedance.speech.speechengine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    /** What the speaker played, sentence by sentence, across engines. */
    public static final List<String> played = Collections.synchronizedList(new ArrayList<String>());
    private static final List<SpeechEngine> listening = Collections.synchronizedList(new ArrayList<SpeechEngine>());

    private final Map<String, Object> options = new HashMap<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private final ArrayDeque<String[]> playQueue = new ArrayDeque<>();
    private SpeechListener listener;
    private String playing;
    private boolean paused;
    private boolean talkingPaused;
    private int generation;
    private int requests;

    /** The microphone hears the text: every listening recognizer reports it. */
    public static void hear(String text) {
        for (SpeechEngine engine : new ArrayList<>(listening)) engine.heard(text);
    }

    public static boolean isListening() {
        return !listening.isEmpty();
    }

    public long createEngine() {
        return hashCode();
    }

    /**
     * The context is ignored in this stub, whereas the real engine needs it to start.
     */
    public void setContext(Context context) {
    }

    public void setOptionString(String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    public void setOptionDouble(String key, double value) {
        options.put(key, value);
    }

    /**
     * Always 0 here. The real initEngine returns a nonzero error code when setup fails, and
     * callers that check it never see that path.
     */
    public int initEngine() {
        return 0;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    private boolean tts() {
        return "tts".equals(options.get("engine_name"));
    }

    private void emit(final int type, String message) {
        final byte[] data = message.getBytes(StandardCharsets.UTF_8);
        thread.execute(new Runnable() {
            @Override
            public void run() {
                SpeechListener l = listener;
                if (l != null) l.onSpeechMessage(type, data, data.length);
            }
        });
    }

    /**
     * Every directive returns 0 in this stub, and unknown directives are silently ignored. The
     * real engine reports failures through this return code.
     */
    public synchronized int sendDirective(int directive, String data) {
        switch (directive) {
            case 1000:
                if (tts()) {
                    listener.onSpeechMessage(1001, new byte[0], 0);
                } else {
                    talkingPaused = false;
                    listening.add(this);
                    emit(1001, "");
                }
                break;
            case 1001:
                generation++;
                playQueue.clear();
                playing = null;
                paused = false;
                emit(1002, "");
                break;
            case 2001:
                generation++;
                listening.remove(this);
                break;
            case 1100:
                if (listening.remove(this)) noSpeech(generation);
                break;
            case 1101:
                talkingPaused = true;
                break;
            case 1102:
                talkingPaused = false;
                break;
            case 1400:
                String key = "req" + (++requests);
                playQueue.add(new String[]{key, String.valueOf(options.get("tts_text"))});
                emit(1403, key);
                emit(1404, key);
                playNext();
                break;
            case 1500:
                paused = true;
                break;
            case 1501:
                paused = false;
                playNext();
                break;
        }
        return 0;
    }

    /** Finishing with nothing heard: the no-speech error comes a moment later, unless the engine is stopped first. */
    private void noSpeech(final int gen) {
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechEngine.this) {
                    if (gen == generation) emit(1003, "{\"err_code\":1013,\"err_msg\":\"no valid speech\"}");
                }
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    private synchronized void heard(String text) {
        if (talkingPaused || !listening.remove(this)) return;
        emit(1600, "0.05");
        JSONObject best = new JSONObject();
        best.put("text", text);
        best.put("confidence", 0.9);
        JSONObject result = new JSONObject();
        result.put("reqid", UUID.randomUUID().toString());
        result.put("result", Collections.singletonList(best));
        emit(1204, result.toJSONString());
        emit(1002, "");
    }

    /** Plays the next queued sentence unless one plays or the player is paused. */
    private synchronized void playNext() {
        if (playing != null || paused || playQueue.isEmpty()) return;
        final String[] sentence = playQueue.poll();
        playing = sentence[0];
        final int gen = generation;
        emit(1401, sentence[0]);
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                finish(gen, sentence);
            }
        }, 40 + 10L * sentence[1].length(), TimeUnit.MILLISECONDS);
    }

    private synchronized void finish(final int gen, final String[] sentence) {
        if (gen != generation) return;
        if (paused) {
            thread.schedule(new Runnable() {
                @Override
                public void run() {
                    finish(gen, sentence);
                }
            }, 20, TimeUnit.MILLISECONDS);
            return;
        }
        played.add(sentence[1]);
        playing = null;
        emit(1402, sentence[0]);
        playNext();
    }

    public synchronized void destroyEngine() {
        generation++;
        listening.remove(this);
        listener = null;
        thread.shutdown();
    }
}
