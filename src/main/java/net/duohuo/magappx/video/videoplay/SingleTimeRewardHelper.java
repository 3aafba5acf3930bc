package net.duohuo.magappx.video.videoplay;

import android.os.SystemClock;
import android.text.TextUtils;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/** Times the viewing of one content at a time and hands the seconds to the server when it ends. */
public class SingleTimeRewardHelper {
    private String contentId;
    private long start;

    public void timeStart(String contentId) {
        // Starting ends any running timing first, so only one content is timed at a time. An empty
        // id just stops timing.
        timeEnd();
        if (TextUtils.isEmpty(contentId)) return;
        this.contentId = contentId;
        start = SystemClock.elapsedRealtime();
    }

    public void timeEnd() {
        if (contentId == null) return;
        Net net = Net.url(API.Show.viewTime);
        net.param("content_id", contentId);
        // Whole seconds rounded down: 2.9 s reports 2. elapsedRealtime is unaffected by wall-clock
        // changes.
        net.param("seconds", (SystemClock.elapsedRealtime() - start) / 1000);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
            }
        });
        // Cleared so a second timeEnd reports nothing.
        contentId = null;
    }
}
