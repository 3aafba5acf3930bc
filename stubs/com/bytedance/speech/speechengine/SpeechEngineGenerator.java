/*
 * Plain stand-in for the ByteDance speech engine SDK (not served; the speech service cannot be reached):
 * every getInstance() is a new SpeechEngine stand-in.
 */
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    public static boolean PrepareEnvironment(Context context, Application application) {
        return true;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
