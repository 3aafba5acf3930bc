/*
 * Robolectric tests for the paged video player. Before each test the activity is opened at content
 * 1 and the four shared fields are filled. Each test then drives the pager RecyclerView, item
 * views and lifecycle, and reads the list player, the adapter, popups, toasts, logs and the server
 * rule's data. Paging goes through pageTo; view-time reports are read back through viewTimes.
 */
package net.duohuo.magappx.video;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.magapp.R;
import net.duohuo.magappx.video.videoplay.VideoPlayActivity;
import net.duohuo.magappx.video.videoplay.view.AliyunListPlayerView;

import net.duohuo.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * JUnit makes a new instance of this class, and so a new Server rule, for each test method.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    ActivityController<VideoPlayActivity> controller;
    VideoPlayActivity activity;
    AliyunListPlayerView playerView;
    RecyclerView pages;

    @Before
    public void play() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("contentId", 1);
        // setup() runs create, start and resume and makes the activity visible, so the player view
        // is laid out before it is looked up.
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        activity = controller.get();
        playerView = activity.findViewById(R.id.list_video_player_view);
        // The pager is taken to be the player view's first child; every paging and view-holder
        // lookup below depends on that.
        pages = (RecyclerView) playerView.getChildAt(0);
        // Returns only once the list player reports playing, so each test starts with the first
        // video under way.
        waitFor(() -> playerView.getListPlayer().isPlaying());
    }

    private void pageTo(int position) {
        pages.smoothScrollToPosition(position);
        // Advances the main looper's clock by three seconds, so the smooth scroll and the
        // page-change work it posts finish before the caller asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private JSONArray viewTimes() {
        // In ApiServer the viewTime route adds one content_id and seconds object to this array per
        // request, so its size counts the reports.
        return server.api.data.getJSONArray("view_times");
    }

    @Test
    public void showsTheFirstPageAndPlaysTheFirstVideo() {
        assertEquals(10, playerView.getmRecyclerViewAdapter().getItemCount());
        // Position i plays v/(i+1).mp4 throughout these tests: 0 gives 1, 1 gives 2, 11 gives 12.
        assertEquals("https://video.example/v/1.mp4", playerView.getListPlayer().getCurrentUrl());
    }

    @Test
    public void pagingPlaysTheVideoOfThatPageAndTimesItsViewing() throws Exception {
        // Five seconds on video 1 before paging, so the report sent on leaving it must carry at
        // least 5 seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        pageTo(1);
        assertEquals("https://video.example/v/2.mp4", playerView.getListPlayer().getCurrentUrl());
        waitFor(() -> viewTimes().size() == 1);
        // The report names the video that was left (content 1), not the one paged to.
        assertEquals("1", viewTimes().getJSONObject(0).getString("content_id"));
        assertTrue(viewTimes().getJSONObject(0).getIntValue("seconds") >= 5);
    }

    @Test
    public void nearTheEndTheNextPageLoadsUntilAnEmptyPage() throws Exception {
        // Position 8 of 10 is two from the end; reaching it must fetch the next page, four more
        // videos (10 + 4 = 14).
        pageTo(8);
        waitFor(() -> playerView.getmRecyclerViewAdapter().getItemCount() == 14);
        pageTo(9);
        // Position 12 of 14 is near the end again; this fetch is empty, so list_no_more is shown
        // and the count stays 14.
        pageTo(12);
        waitFor(() -> activity.getString(R.string.list_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, playerView.getmRecyclerViewAdapter().getItemCount());
        pageTo(11);
        assertEquals("https://video.example/v/12.mp4", playerView.getListPlayer().getCurrentUrl());

        pageTo(0);
        // A drag from y 10 to y 400 at page 0, sent as only down and up events, must reload the
        // list to its ten-video first page.
        playerView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        playerView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> playerView.getmRecyclerViewAdapter().getItemCount() == 10);
        // After the reload, reaching position 8 must fetch the second page again, so the earlier
        // end of list does not stop loading.
        pageTo(8);
        waitFor(() -> playerView.getmRecyclerViewAdapter().getItemCount() == 14);
    }

    @Test
    public void tappingTheTextOpensTheDescriptionWithItsTopicLinks() {
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView detail = popup.getContentView().findViewById(R.id.tv_content_detail);
        Spanned text = (Spanned) detail.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        // Exactly one link, spanning the topic #城市# and pointing at the subject list of group 1.
        assertEquals("#城市#", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("magapp://allSubjectList?groupId=1", links[0].getURL());
    }

    @Test
    public void shareOffersThePlatformsAndTheDetailOpensTheVideoContent() {
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        LinearLayout items = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_items);
        // Seven entries: index 0 sends the text, 5 copies the link and 6 opens the detail.
        assertEquals(7, items.getChildCount());
        assertEquals("详情", ((TextView) items.getChildAt(6)).getText().toString());
        items.getChildAt(0).performClick();
        Intent chooser = started();
        assertEquals("视频1 https://example.org/video/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        items = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_items);
        assertEquals("复制链接", ((TextView) items.getChildAt(5)).getText().toString());
        items.getChildAt(5).performClick();
        // Copying must start no activity; it fills the clipboard and shows 链接已复制.
        assertNull(started());
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        assertEquals("https://example.org/video/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        items = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_items);
        // Clears earlier logs so that the first UrlScheme entry read below comes from this click.
        ShadowLog.clear();
        items.getChildAt(6).performClick();
        assertEquals("no screen for magapp://videoContent?contentId=1", ShadowLog.getLogsForTag("UrlScheme").get(0).msg);
    }

    @Test
    public void leavingPausesAndEndsTheTimerReturningResumes() throws Exception {
        controller.pause().stop();
        assertFalse(playerView.getListPlayer().isPlaying());
        waitFor(() -> viewTimes().size() == 1);
        // Leaving a second time must send a second report, so the count reaches 2.
        controller.restart().resume();
        assertTrue(playerView.getListPlayer().isPlaying());
        controller.pause().stop();

        waitFor(() -> viewTimes().size() == 2);
    }
}
