/*
 * Plain stand-in for the Aliyun list player engine (a device player that cannot run here): it keeps the
 * uid -> url list and "plays" the one moved to, with pause, start, stop and release; nothing is decoded or shown.
 */
package com.aliyun.player;

import java.util.HashMap;
import java.util.Map;

public class AliListPlayer {
    private final Map<String, String> urls = new HashMap<>();
    private String currentUrl;
    private boolean playing;

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void clear() {
        urls.clear();
    }

    public void moveTo(String uid) {
        currentUrl = urls.get(uid);
        playing = currentUrl != null;
    }

    public void start() {
        playing = currentUrl != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        stop();
        urls.clear();
        currentUrl = null;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isPlaying() {
        return playing;
    }
}
