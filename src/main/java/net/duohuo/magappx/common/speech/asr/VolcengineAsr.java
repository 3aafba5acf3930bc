/*
 * Wraps a streaming speech recognition engine from the SpeechEngine SDK: initialize creates and
 * configures the engine and routes its callbacks into handleSpeechMessage, listen starts one
 * recognition session, and stop or release end it. Engine messages are dispatched by type, and
 * only final results and errors reach the caller, after the result JSON is parsed and its
 * highest-confidence candidate chosen. The isListening flag and asrListener are shared between
 * listen, stop and the callback path, and the wrapper listener built in listen clears both once a
 * result or error is delivered. initialize must succeed before listen, the talking directives or
 * stop do anything; release returns the instance to an uninitialized state so initialize can run
 * again.
 */
package net.duohuo.magappx.common.speech.asr;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.umeng.ut.device.UTDevice;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magappx.common.speech.SensitiveDefines;

/**
 * 封装ASR语音识别功能，支持可重复初始化
 */
public class VolcengineAsr {
    private static final String TAG = "VolcengineAsr";
    private SpeechEngine engine;
    private final Context context;
    /**
     * Set true by listen before the engine is started and cleared only in the finally block of the
     * listen wrapper, so at most one session runs at a time.
     */
    private boolean isListening = false;
    private String lastAsrText = "";

    /**
     * Holds the wrapper created in listen, not the caller's listener; that wrapper nulls it after
     * delivery, so messages arriving later find no listener and are dropped.
     */
    private AsrListener asrListener;
    private AsrVoiceLevelListener voiceLevelListener;
    /**
     * Recorded by initialize before the engine is created; calls made while an engine exists
     * return early and leave it unchanged.
     */
    private boolean autoStop = false;
    private SpeechStreamRecorder streamRecorder;

    /**
     * ASR语音识别结果监听器
     */
    public interface AsrListener {
        void onResult(String reqId, String text);
        void onError(int code, String message);
    }

    public interface AsrVoiceLevelListener {
        void onVoiceLevel(float voiceLevel);//语音音量
    }


    public boolean isAutoStop() {
        return autoStop;
    }
    public VolcengineAsr(Context context) {
        this.context = context;
    }
    
    /**
     * 初始化ASR引擎
     */
    public boolean initialize(boolean autoStop) {
        // Repeated calls are no-ops while an engine exists, so a different autoStop passed later
        // has no effect until release.
        if (engine != null) {
            LogUtil.d(TAG, "ASR instance is already initialized");
            return true;
        }
        this.autoStop = autoStop;
        SpeechEngineGenerator.PrepareEnvironment(context, (Application) context.getApplicationContext());
        engine = SpeechEngineGenerator.getInstance();
        engine.createEngine();
        engine.setContext(context);
        
        // 配置引擎参数
        configParams(engine,autoStop);
        
        // 初始化引擎
        int ret = engine.initEngine();
        if (ret != 0) {
            LogUtil.e(TAG, "Init Engine Failed: " + ret);
            // On failure the engine is destroyed and the field nulled, so a later initialize call
            // starts over instead of returning true early.
            engine.destroyEngine();
            engine = null;
            return false;
        }
        
        // 设置监听器
        engine.setListener(new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                handleSpeechMessage(type, data, len);
            }
        });
        
        LogUtil.d(TAG, "ASR instance initialized successfully");
        return true;
    }
    
    /**
     * 配置引擎参数
     */
    private void configParams(SpeechEngine engine,boolean autoStop) {
        engine.setOptionString("engine_name", "asr");
        engine.setOptionString("uid", SensitiveDefines.APPID);
        engine.setOptionString("log_level", "WARN");
        engine.setOptionString("device_id", UTDevice.getUtdid(Ioc.getApplicationContext()));



        engine.setOptionString("appid", SensitiveDefines.APPID);
        engine.setOptionString("token",  "Bearer;" + SensitiveDefines.TOKEN);
        engine.setOptionString("asr_address", "wss://openspeech.bytedance.com");
        engine.setOptionString("asr_uri", "/api/v2/asr");
        engine.setOptionString("asr_cluster", "volcengine_streaming_common");

        engine.setOptionInt("asr_conn_timeout", 12000);
        engine.setOptionInt("asr_recv_timeout", 8000);
        engine.setOptionInt("asr_max_retry_times", 0);

        engine.setOptionString("recorder_data_source_type", "Recorder");
        engine.setOptionInt("vad_max_speech_duration", 60000);

        engine.setOptionBoolean("asr_enable_ddc", true);
        engine.setOptionBoolean("asr_show_nlu_punctuation", true);
        engine.setOptionBoolean("asr_disable_end_punc", true);

        engine.setOptionBoolean("asr_auto_stop", true);
        engine.setOptionBoolean("enable_get_volume", true);

        engine.setOptionString("asr_result_type", "full");
        engine.setOptionInt("recorder_preset", 4);

        // Set again from the parameter after the fixed true set earlier, so the value passed to
        // initialize is the one applied last.
        engine.setOptionBoolean("asr_auto_stop", autoStop);
    }
    
    /**
     * 处理语音消息
     */
    private void handleSpeechMessage(int type, byte[] data, int len) {
        // The whole byte array is decoded with the platform default charset.
        String message = new String(data);
        switch (type) {
            case 1001:
                LogUtil.d(TAG, "engine start success. data: " + message);
                break;
            case 1002:
                LogUtil.d(TAG, "engine stop success. data: " + message);
                break;
            case 1003:
                LogUtil.e(TAG, "engine error. data: " + message);
                handleSpeechError(message);
                break;
            case 2301:
                LogUtil.d(TAG, "connection connected. data: " + message);
                break;
            case 1201:
                // Interim results are parsed but never forwarded, because speechAsrResult only
                // notifies for final ones.
                speechAsrResult(message, false);
                break;
            case 1204:
                LogUtil.d(TAG, "ASR final result. data: " + message);
                speechAsrResult(message, true);
                break;
            // Volume readings that are infinite, NaN or not above zero are dropped, so a
            // registered listener only sees positive values such as 0.35.
            case 1600:
                if (voiceLevelListener != null) {
                    float voiceValue = Float.parseFloat(message);
                    if(Float.isInfinite(voiceValue) || Float.isNaN(voiceValue)){
                        break;
                    }
                    if(voiceValue > 0){
                        voiceLevelListener.onVoiceLevel(voiceValue);
                    }
                }
                break;
        }
    }


    private void handleSpeechError(String message){
        // errCode stays -1 when the JSON lacks err_code or cannot be parsed; err then falls back
        // to the raw message with an "ASR error: " prefix, so an unparseable body "timeout"
        // becomes "ASR error: timeout".
        String err = null;
        int errCode = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            if(jsonObject.containsKey("err_msg")){
                err = jsonObject.getString("err_msg");
            }else{
                err = "ASR error: " + message;
            }
            if( jsonObject.containsKey("err_code")){
                errCode = jsonObject.getInteger("err_code");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "handleSpeechError: " + e.getMessage());
            err = "ASR error: " + message;
        }
        if (asrListener != null) {
            asrListener.onError(errCode, err);
        }
    }

    /**
     * 解析ASR结果
     */
    private void speechAsrResult(String message, boolean isFinal) {
        // The pair is never null here, since parseAsrResult returns an empty pair on any failure.
        Pair<String, String> pair = parseAsrResult(message); // 解析ASR结果
        String reqId = pair.first;
        String result = pair.second;
        if(isFinal){
            if (asrListener != null) {
                asrListener.onResult(reqId, result);
            }
        }
    }

    /**
     * 解析ASR结果
     *
     * @param resultJson 结果json
     */
    private Pair<String, String> parseAsrResult(String resultJson) {
        Pair<String, String> pair;
        try {
            AsrResponse response = JSON.parseObject(resultJson, AsrResponse.class);
            // 选择最佳识别结果
            if (response.getResult() == null || response.getResult().isEmpty()) {
                // 如果result为空，返回空结果
                pair = Pair.create("","");
            } else {
                // Picks the candidate with the highest confidence; both branches keep the earliest
                // one on a tie, so confidences 0.8, 0.9, 0.9 select the second entry.
                AsrResult bestResult = null;
                // Streams need API level 24, so older devices use the equivalent loop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bestResult = response.getResult().stream()
                            .max((r1, r2) -> Float.compare(r1.getConfidence(), r2.getConfidence()))
                            .orElse(null);
                } else {
                    // 兼容性更好的方案：使用普通循环
                    for (AsrResult result : response.getResult()) {
                        if (bestResult == null || result.getConfidence() > bestResult.getConfidence()) {
                            bestResult = result;
                        }
                    }
                }
                // The reqId comes from the response itself, the text from the chosen candidate.
                pair = Pair.create(response.getReqId(),bestResult != null ? bestResult.getText() : "");
            }
        } catch (JSONException e) {
            // Any parse failure yields an empty reqId and text, which the listener receives as an
            // ordinary empty result.
            LogUtil.e(TAG, "parseAsrResult JSONException error: " + e.getMessage());
            pair = Pair.create("","");
        } catch (Exception e) {
            LogUtil.e(TAG, "parseAsrResult error: " + e.getMessage());
            pair = Pair.create("","");
        }
        return pair;
    }
    
    /**
     * 释放ASR实例资源
     */
    public void release() {
        // An active session is stopped first, so the listen wrapper resets its state before the
        // engine is destroyed.
        if (isListening()) {
            stop();
        }

        if (engine != null) {
            engine.destroyEngine();
            engine = null;
        }
        LogUtil.d(TAG, "ASR instance has been released");
    }


    private void listenInner(AsrListener listener) {
        // Reports through the given listener; when called from listen this is the wrapper, which
        // also clears isListening.
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            listener.onError(-1, "ASR instance not initialized");
            return;
        }
        this.asrListener = listener;

        // 先停止引擎，再启动引擎
        engine.sendDirective(2001, "");
        engine.sendDirective(1000, "");
    }

    /**
     * 开始语音识别
     */
    public void listen(AsrListener listener) {
        // A second listen during an active session is rejected through the new listener's onError,
        // leaving the running session untouched.
        if (isListening()) {
            LogUtil.e(TAG, "ASR is already listening");
            listener.onError(-1, "ASR is already listening");
            return;
        }
        // Set before listenInner so that even the uninitialized-engine error flows through the
        // wrapper, whose finally clears it again.
        isListening = true;
        LogUtil.d(TAG, "ASR listening started " + this);
        listenInner(new AsrListener() {
            @Override
            public void onResult(String reqId, String text) {
                resumeWithoutComplain(reqId,text,0,null);
            }

            @Override
            public void onError(int code, String message) {
                resumeWithoutComplain("","",code,message);
            }

            // Every delivery, forwarded or not, ends in the finally block that clears the session
            // state; exceptions thrown by the caller's listener are swallowed so they do not
            // propagate back into the engine callback.
            private void resumeWithoutComplain(String reqId,String text,int errCode,String errMsg){
                try {
                    // 如果reqId是-1001，这个是我们主动停止的代码，不通知listener
                    if("-1001".equals(reqId)){
                        return;
                    }
                    // A non-empty message selects onError; results pass null, and
                    // handleSpeechError always supplies a message unless err_msg itself is empty.
                    if(errMsg != null && !errMsg.isEmpty()){
                        listener.onError(errCode, errMsg);
                    }else{
                        listener.onResult(reqId, text);
                    }
                }catch (Exception e){
                    //ignore
                }finally {
                    isListening = false;
                    asrListener = null;
                    lastAsrText = "";
                    LogUtil.d(TAG, "ASR listening finished");
                }
            }

        });


    }
    
    /**
     * 检查是否正在语音识别中
     */
    public boolean isListening() {
        return isListening;
    }

    public void setVoiceLevelListener(AsrVoiceLevelListener listener) {
        this.voiceLevelListener = listener;
    }

    /**
     * Each talking method only forwards a directive to the engine and merely logs when initialize
     * has not succeeded.
     */
    public void startTalking() {
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            return;
        }
        engine.sendDirective(1099, "");
    }

    public void pauseTalking() {
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            return;
        }
        engine.sendDirective(1101, "");
    }

    public void resumeTalking() {
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            return;
        }
        engine.sendDirective(1102, "");
    }

    public void finishTalking() {
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            return;
        }
        engine.sendDirective(1100, "");
    }

    public void stop() {
        if (engine == null) {
            LogUtil.e(TAG, "ASR instance not initialized");
            return;
        }
        LogUtil.d(TAG, "ASR listening stopped " + this);
        // Returns when no session is active, so a second stop only logs.
        if (!isListening()) {
            return;
        }
        // Sends the same directive as finishTalking, then the stop directive also used in
        // listenInner.
        engine.sendDirective(1100, "");
        engine.sendDirective(2001, "");
        // The synthetic -1001 reqId makes the listen wrapper skip the caller but still reset
        // state, so the caller gets no callback for its own stop.
        if (asrListener != null) {
            asrListener.onResult("-1001","");
        }
    }

    /**
     * Returns the hashCode of the construction context, so two instances built with the same
     * context report the same owner.
     */
    public int getOwner() {
        return context.hashCode();
    }

    /**
     * 创建ASR实例的工厂方法
     */
    public static VolcengineAsr create(Context context) {
        return new VolcengineAsr(context);
    }
}
