package net.duohuo.magappx.subscription;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionChatActivity;

import net.duohuo.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    DepartmentIndexActivity activity;

    @Before
    public void openHome() throws Exception {
        // The page is opened by its link, not by an explicit Intent, so the link's subscriptionId
        // reaches the activity.
        activity = open("magapp://departmentHome?subscriptionId=1");
        waitFor(() -> "城市日报".equals(text(R.id.name)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountItsCardsAndItsContentByType() throws Exception {
        assertEquals("城市日报的官方订阅号", text(R.id.des));
        assertNotNull(((FrescoImageView) activity.findViewById(R.id.head)).getController());
        ViewGroup topbox = activity.findViewById(R.id.topbox);
        // The header box has two children, and the second one is a card with three items.
        assertEquals(2, topbox.getChildCount());
        assertEquals(3, ((ViewGroup) topbox.getChildAt(1).findViewById(R.id.content_box)).getChildCount());
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        int[] counts = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            // instantiateItem makes the pager create or return the fragment for tab i, so its
            // adapter can be read without swiping. The three tabs hold 3, 2 and 1 items.
            final DataPageAdapter adapter = ((net.duohuo.magappx.main.indextab.TabFragment) pager.getAdapter().instantiateItem(pager, i)).getAdapter();
            waitFor(() -> adapter.getPage() >= 1 && !adapter.isLoading());
            assertEquals(counts[i], adapter.getCount());
        }

        net.duohuo.magappx.common.view.StickyNavLayout sticky = activity.findViewById(R.id.sticky);
        // Idling first completes layout, so topbox has a real height for the drag checks.
        ShadowLooper.idleMainLooper();
        // An upward drag of 2100 px is larger than the header, yet the scroll stops at the
        // header's height. A downward drag then brings it back to exactly 0.
        drag(sticky, 100, -2000);
        assertEquals(topbox.getHeight(), sticky.getScrollY());
        drag(sticky, 10, 2000);
        assertEquals(0, sticky.getScrollY());
    }

    /**
     * Simulates a finger drag at x 100: a down event, a move to the midpoint, a move to the end,
     * and an up event, spaced 10 ms apart.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The midpoint move means the view sees two steps of movement instead of one jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void subscribeTogglesThroughTheServerAfterSignIn() throws Exception {
        assertEquals("已订阅", text(R.id.attention));
        activity.findViewById(R.id.attention).performClick();
        waitFor(() -> "订阅".equals(text(R.id.attention)));
        // Unsubscribing leaves is_care at "-1" on the server, and subscribing again sets it back
        // to "1".
        assertEquals("-1", server.api.department("1").getString("is_care"));
        activity.findViewById(R.id.attention).performClick();
        waitFor(() -> "已订阅".equals(text(R.id.attention)));
        assertEquals("1", server.api.department("1").getString("is_care"));
    }

    @Test
    public void chatOpensTheChatWithThisAccount() {
        activity.findViewById(R.id.chat).performClick();
        ShadowLooper.idleMainLooper();
        // The chat button starts SubscriptionChatActivity with this account's name and id as
        // extras.
        Intent intent = started();
        assertEquals(SubscriptionChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("城市日报", intent.getStringExtra("name"));
        assertEquals("1", intent.getStringExtra("id"));
    }

    @Test
    public void searchHandsTheSiteSearchWithThisAccountToUrlScheme() {
        ShadowLog.clear();
        activity.findViewById(R.id.navi_action).performClick();
        // The search link, with the site search URL encoded as its url parameter and
        // department_id=1 added, has no screen in this app, so UrlScheme logs it.
        assertEquals("no screen for magapp://search?url=https%3A%2F%2Fapi.example%2Fmag%2Fsearch&department_id=1",
                ShadowLog.getLogsForTag("UrlScheme").get(0).msg);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addToDesktopPinsAShortcutNamedAfterTheAccount() throws Exception {
        // The second navigation action opens a share popup, and its first item adds the account to
        // the desktop.
        activity.findViewById(R.id.navi_action_second).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        LinearLayout items = popup.getContentView().findViewById(R.id.share_items);
        assertEquals("添加到桌面", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // Pinning is waited on, and the shortcut's label is the account name.
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo info = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("城市日报", info.getShortLabel().toString());
        // The shortcut's intent carries the same departmentHome link that opened this page.
        assertEquals("magapp://departmentHome?subscriptionId=1", info.getIntent().getDataString());
    }
}
