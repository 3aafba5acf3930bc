/*
 * Exercises the voice-call screen AIPhoneActivity and the SpeechHelper singleton behind it: the
 * spoken welcome, listening, queries sent to the web callback, answers read aloud, mute,
 * interrupt, hang-up, floating read-aloud, and a refused microphone. Before each test, a callback
 * records every web-side event as a space-separated string in web. Because speech work runs off
 * the test thread, the tests wait on that list and on SpeechEngine's listening flag and played
 * list. call() has to open the call before ask() is used, because ask() reads the query line that
 * the open call produces.
 */
package net.duohuo.magappx.common.speech;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bytedance.speech.speechengine.SpeechEngine;

import net.duohuo.magapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static net.duohuo.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AIPhoneTest {
    /**
     * The list is synchronized because callbacks append to it from speech threads while the test
     * thread polls and reads it.
     */
    final List<String> web = Collections.synchronizedList(new ArrayList<String>());
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<AIPhoneActivity> controller;
    AIPhoneActivity activity;

    @Before
    public void webPage() {
        // SpeechEngine.played is static, so it is cleared before each test to keep sentences from
        // an earlier test out of the assertions.
        SpeechEngine.played.clear();
        // Each entry starts with its event kind. A query entry has the form "query <text>
        // <reqId>", which ask() splits on spaces.
        SpeechHelper.getInstance().setCallback(new SpeechHelper.OnSpeechWebCallback() {
            public void onQuery(String reqId, String query) {
                web.add("query " + query + " " + reqId);
            }

            public void onStop(String reqId) {
                web.add("stop " + reqId);
            }

            public void onError(String module, String error) {
                web.add("error " + module + " " + error);
            }

            public void onClose() {
                web.add("close");
            }
        });
    }

    private void call(String welcome) throws Exception {
        // The permission is granted before launch. Without it, the activity first shows a dialog
        // and then asks for the permission, as aDeniedMicrophoneIsReportedToThePage shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(AIPhoneActivity.class, new Intent(app, AIPhoneActivity.class).putExtra(AIPhoneActivity.EXTRA_WELCOME, welcome)).setup();
        activity = controller.get();
        // The call counts as ready only when recognition is running and the listening hint is
        // shown, which happens after any welcome has been spoken.
        waitFor(() -> SpeechEngine.isListening() && "你可以开始说话".equals(hint(R.id.tv_ai_hint)));
    }

    private String hint(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Feeds the question in as heard speech, waits until the newest web entry is a query, checks
     * its text and returns its request id. The split on spaces only works for a question with no
     * space in it. For example, "讲个\"故事\"" splits into [query, 讲个"故事", id].
     */
    private String ask(String question) throws Exception {
        SpeechEngine.hear(question);
        waitFor(() -> !web.isEmpty() && web.get(web.size() - 1).startsWith("query"));
        String[] query = web.get(web.size() - 1).split(" ");
        assertEquals(question, query[1]);
        return query[2];
    }

    @Test
    public void theCallSpeaksTheWelcomeThenListens() throws Exception {
        call("你好，我是小助手。有什么可以帮你？");
        // The welcome is split at 。 and ？ but not at ，, and the marks are dropped, so this text
        // becomes exactly two spoken entries.
        assertEquals(Arrays.asList("你好，我是小助手", "有什么可以帮你"), SpeechEngine.played);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.iv_ai_avatar).getVisibility());
    }

    @Test
    public void heardSpeechGoesOutTheAnswerIsSpokenAndTheCallListensAgain() throws Exception {
        call("");
        String reqId = ask("今天天气怎么样");
        waitFor(() -> "思索中....".equals(hint(R.id.tv_ai_hint)));
        // Recognition stays off while an answer is pending.
        assertFalse(SpeechEngine.isListening());
        // Answers arrive in parts. A "text" part is spoken sentence by sentence, and "done" ends
        // the answer, after which listening starts again.
        SpeechHelper.getInstance().answer(reqId, "text", "今天晴。气温二十度。");
        SpeechHelper.getInstance().answer(reqId, "done", "");
        waitFor(() -> SpeechEngine.played.size() == 2 && SpeechEngine.isListening() && "你可以开始说话".equals(hint(R.id.tv_ai_hint)));
        assertEquals(Arrays.asList("今天晴", "气温二十度"), SpeechEngine.played);
    }

    @Test
    public void muteStopsListeningAndUnmuteListensAgain() throws Exception {
        call("");
        activity.findViewById(R.id.iv_ai_mute).performClick();
        assertTrue(activity.findViewById(R.id.iv_ai_mute).isActivated());
        assertEquals("您已静音", hint(R.id.tv_ai_interrupt_hint));
        waitFor(() -> !SpeechEngine.isListening());
        activity.findViewById(R.id.iv_ai_mute).performClick();
        waitFor(SpeechEngine::isListening);
        assertEquals("", hint(R.id.tv_ai_interrupt_hint));
        // Stopping and restarting five times checks that every stopAsr ends listening within 200
        // ms and that startAsr brings it back each round.
        for (int i = 0; i < 5; i++) {
            waitFor(SpeechEngine::isListening);
            SpeechHelper.getInstance().stopAsr();
            Thread.sleep(200);
            assertFalse(SpeechEngine.isListening());
            SpeechHelper.getInstance().startAsr();
        }
    }

    @Test
    public void theSpeechApiSpeaksTheCallersListThenAnAddedSentence() throws Exception {
        // The helper is initialised with empty strings and no callback, since only playback is
        // used here.
        SpeechHelper.getInstance().initializeTts(app, "", "", null);
        List<String> text = Arrays.asList("第一句", "第二句");
        SpeechHelper.getInstance().startTtsSynthesis(text);
        waitFor(() -> SpeechEngine.played.size() == 2);
        // "第三句。！第四句" gives two sentences, so two marks in a row do not produce an empty sentence.
        SpeechHelper.getInstance().addTtsSentence("第三句。！第四句");
        waitFor(() -> SpeechEngine.played.contains("第四句"));
        assertEquals(Arrays.asList("第一句", "第二句", "第三句", "第四句"), SpeechEngine.played);
        // The caller's list still holds its two items after synthesis, so startTtsSynthesis leaves
        // it unchanged.
        assertEquals(Arrays.asList("第一句", "第二句"), text);
    }

    @Test
    public void interruptStopsSpeakingAndTellsThePage() throws Exception {
        call("");
        String reqId = ask("讲个\"故事\"");
        SpeechHelper.getInstance().answer(reqId, "text", "从前有座山。山里有座庙。庙里有个老和尚。他在讲故事。");
        // The test waits until speaking has begun and the interrupt button is visible before
        // pressing it.
        waitFor(() -> activity.findViewById(R.id.iv_ai_interrupt).getVisibility() == android.view.View.VISIBLE && !SpeechEngine.played.isEmpty());
        activity.findViewById(R.id.iv_ai_interrupt).performClick();
        // The stop for the current request is checked right after the click, with no wait.
        assertTrue(web.contains("stop " + reqId));
        // After 600 ms, fewer than the four sentences have been spoken, so the interrupt cut the
        // queue. Listening must then resume.
        Thread.sleep(600);
        assertTrue(SpeechEngine.played.size() < 4);
        waitFor(SpeechEngine::isListening);
    }

    @Test
    public void hangUpClosesSpeechAndTellsThePage() throws Exception {
        call("");
        // The hang-up click marks the activity as finishing. The close event is checked only after
        // the lifecycle has been driven to destroy.
        activity.findViewById(R.id.iv_ai_hang_up).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(web.contains("close"));
        waitFor(() -> !SpeechEngine.isListening());
    }

    @Test
    public void floatSpeakingShowsSpeaksPausesResumesAndStops() throws Exception {
        final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        SpeechHelper.getInstance().setFloatTtsWebCallback(new SpeechHelper.OnFloatTtsWebCallback() {
            public void onTtsNext() {
                reports.add("next");
            }

            public void onPlayFinish() {
                reports.add("finish");
            }

            public void onStatusChanged(String status) {
                reports.add(status);
            }
        });
        SpeechFloatViewService service = Robolectric.setupService(SpeechFloatViewService.class);
        // Registers this service's binder for its component name, so a bindService call for
        // SpeechFloatViewService reaches the instance set up on the line above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechFloatViewService.class), service.onBind(null));
        AIPhoneActivity page = Robolectric.buildActivity(AIPhoneActivity.class).setup().get();
        // The first call starts reading three paragraphs in a floating view on the page. Later
        // calls pass empty text with "paused" or "playing" as the fifth argument to change the
        // state of the running read-out.
        SpeechHelper.getInstance().startFloatSpeaking(page, "第一段。第二段。第三段。", true, "", "", true);
        waitFor(() -> page.findViewById(R.id.float_text) != null && reports.contains("playing"));
        assertEquals("第一段。第二段。第三段。", ((TextView) page.findViewById(R.id.float_text)).getText().toString());
        SpeechHelper.getInstance().startFloatSpeaking(page, "", true, "", "paused", true);
        assertEquals("paused", reports.get(reports.size() - 1));
        int playedWhilePaused = SpeechEngine.played.size();
        // While paused, at most one more sentence may be recorded, which allows for one that was
        // already under way.
        Thread.sleep(400);
        assertTrue(SpeechEngine.played.size() <= playedWhilePaused + 1);
        SpeechHelper.getInstance().startFloatSpeaking(page, "", true, "", "playing", true);
        waitFor(() -> reports.contains("finish"));
        // After resuming, all three paragraphs are spoken, with their full stops dropped, before
        // finish is reported.
        assertEquals(Arrays.asList("第一段", "第二段", "第三段"), SpeechEngine.played);
        page.findViewById(R.id.float_next).performClick();
        assertEquals("next", reports.get(reports.size() - 1));
        // stopFloatSpeaking(-1) removes the floating view, so float_text can no longer be found.
        SpeechHelper.getInstance().stopFloatSpeaking(-1);
        assertNull(page.findViewById(R.id.float_text));
    }

    @Test
    public void aDeniedMicrophoneIsReportedToThePage() throws Exception {
        activity = Robolectric.buildActivity(AIPhoneActivity.class).setup().get();
        // Without the permission, a dialog appears first, and confirming it triggers the system
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the denied result is fed back to the
        // activity by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial reaches the web callback as an error from the "asr" module.
        waitFor(() -> web.contains("error asr Permission denied"));
    }
}
