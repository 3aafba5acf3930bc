/*
 * Tests the pages that magapp links open inside FragmentDisplayActivity, against the server the
 * rule starts. openPage opens a link, finds the TabFragment in fragment_box, unwraps the
 * ListView's DataPageAdapter and waits for page 1. card() asks that adapter for a row and lays it
 * out 480 px wide, so RecyclerViews and pagers inside it create their children. Tests then check
 * each card type's texts, where item clicks lead, the subscribe flow, how the grids split into
 * pages, the subject list, and how refresh behaves depending on scroll position.
 */
package net.duohuo.magappx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;
import net.duohuo.magappx.common.dataview.model.RecommendUserItem;
import net.duohuo.magappx.info.DiyListFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * Set by openPage and read by card(), so openPage must run first in each test.
     */
    FragmentDisplayActivity activity;
    DataPageAdapter adapter;

    private TabFragment openPage(String link) throws Exception {
        activity = open(link);
        TabFragment page = (TabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        // The ListView wraps its adapter because it has a header or footer, so the DataPageAdapter
        // is fetched from inside that wrapper.
        adapter = (DataPageAdapter) ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) activity.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
        // Both conditions are needed: page 1 has been requested and its load has finished.
        waitFor(() -> adapter.getPage() == 1 && !adapter.isLoading());
        return page;
    }

    private View card(int i) {
        // With a null convertView each call builds a new row; the ListView is passed as parent for
        // layout params.
        View view = adapter.getView(i, null, activity.findViewById(R.id.listview));
        return layout(view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void diyPageShowsEveryCardTypeWithItsItems() throws Exception {
        openPage("magapp://diyList?id=1");
        // The DIY page has five cards. Index 0 is the horizontal subscribe list, 1 the vertical
        // subscribe list, 2 the subscribe grid, 3 the user pager and 4 the content row.
        assertEquals(5, adapter.getCount());
        RecyclerView subscribe = card(0).findViewById(R.id.recyclerview);
        assertEquals(3, subscribe.getAdapter().getItemCount());
        assertEquals("推荐订阅", text(card(0), R.id.title_more_title));
        assertEquals("更多", text(card(0), R.id.title_more_more));
        RecyclerView vertical = card(1).findViewById(R.id.recyclerview);
        assertEquals("交通广播", text(vertical.getChildAt(0), R.id.username));
        // The attention button shows each account's own subscribed state, so adjacent rows can
        // differ.
        assertEquals("已订阅", text(vertical.getChildAt(0), R.id.attention));
        assertEquals("订阅", text(vertical.getChildAt(1), R.id.attention));
        ViewGroup users = ((ViewPager) card(3).findViewById(R.id.viewpager));
        assertEquals(2, ((ViewPager) users).getAdapter().getCount());
        ViewGroup row = card(4).findViewById(R.id.content_box);
        assertEquals(2, row.getChildCount());
        assertEquals("城市新闻一", text(row.getChildAt(0), R.id.content));
        // The first item shows its image count; the second has no count, so its label is hidden.
        assertEquals("2图", text(row.getChildAt(0), R.id.num));
        assertEquals(View.GONE, row.getChildAt(1).findViewById(R.id.num).getVisibility());
    }

    @Test
    public void tappingACardItemOpensItsLink() throws Exception {
        openPage("magapp://diyList?id=1");
        // Clears the queue so the next started() returns only this click's screen.
        started();
        ((ViewGroup) card(4).findViewById(R.id.content_box)).getChildAt(0).performClick();
        // An item's link is handed over in the "url" extra of the started screen.
        assertEquals("magapp://allSubjectList?groupId=1", started().getStringExtra("url"));
        card(0).findViewById(R.id.title_more_more).performClick();
        // The title's "more" link also goes out as a "url" extra.
        assertEquals("magapp://departmentTree", started().getStringExtra("url"));
    }

    @Test
    public void subscribeAfterSignInCallsSetCareAndTurnsToSubscribed() throws Exception {
        openPage("magapp://diyList?id=1");
        final View card = card(0);
        RecyclerView list = card.findViewById(R.id.recyclerview);
        final TextView attention = list.getChildAt(1).findViewById(R.id.attention);
        assertEquals("订阅", attention.getText().toString());
        // No user is signed in before the click; the click itself leads to a signed-in state.
        assertFalse(net.duohuo.magappx.main.login.UserApi.checkLogin());
        attention.performClick();
        assertTrue(net.duohuo.magappx.main.login.UserApi.checkLogin());
        // The button changes only after the server answers, so the card is laid out again each
        // round to pick up the rebound row.
        waitFor(() -> "已订阅".equals(text(layout(card).<RecyclerView>findViewById(R.id.recyclerview).getChildAt(1), R.id.attention)));
        // The server now records department 3 as cared for.
        assertEquals("1", server.api.department("3").getString("is_care"));
        adapter.refresh();
        waitFor(() -> !adapter.isLoading());
        View subscribed = ((RecyclerView) card(0).findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.attention);
        // After a refresh the subscribed state comes from the server's data, not from the earlier
        // click.
        assertEquals("已订阅", ((TextView) subscribed).getText().toString());
        started();
        subscribed.performClick();
        // A subscribed button no longer subscribes; it opens that subscription's page, with id "3"
        // in the extras.
        assertEquals("3", started().getStringExtra("subscriptionId"));
    }

    @Test
    public void gridsPageFiveToAPageWithDots() throws Exception {
        openPage("magapp://diyList?id=1");
        View card = card(2);
        ViewPager pager = card.findViewById(R.id.viewpager);
        // Seven items at five per page make two pages (5 + 2).
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = card.findViewById(R.id.dots);
        // One dot per page, shown because there is more than one page.
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        GridView first = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        GridView second = (GridView) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(5, first.getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        // Position 1 on the second page is the seventh item overall.
        assertEquals("教育在线", text(layout(second.getAdapter().getView(1, null, second)), R.id.textView));
        started();
        layout(first.getAdapter().getView(0, null, first)).findViewById(R.id.icon_item).performClick();
        // Tapping a grid icon opens that subscription's page.
        assertEquals("1", started().getStringExtra("subscriptionId"));

        RecommendSubscribeItem fewer = (RecommendSubscribeItem) ((TypeBean) adapter.getItem(2)).getData();
        // Keeps items 4 to 6, three in all, then rebinds the same card view through getView's
        // convertView.
        fewer.items = new ArrayList<>(fewer.items.subList(4, 7));
        adapter.getView(2, card, activity.findViewById(R.id.listview));
        // Three items fit one page, so the pager has one page and the dots are hidden.
        assertEquals(1, pager.getAdapter().getCount());
        GridView only = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(3, only.getAdapter().getCount());
        assertEquals("文旅之窗", text(layout(only.getAdapter().getView(0, null, only)), R.id.textView));
        assertEquals(View.GONE, dots.getVisibility());
        View users = card(3);
        RecommendUserItem fewerUsers = (RecommendUserItem) ((TypeBean) adapter.getItem(3)).getData();
        // Users 3 to 5 also fit one page; its first cell is the fourth user.
        fewerUsers.items = new ArrayList<>(fewerUsers.items.subList(3, 6));
        adapter.getView(3, users, activity.findViewById(R.id.listview));
        ViewPager userPager = users.findViewById(R.id.viewpager);
        assertEquals(1, userPager.getAdapter().getCount());
        GridView userGrid = (GridView) userPager.getAdapter().instantiateItem(userPager, 0);
        assertEquals("用户4", text(layout(userGrid.getAdapter().getView(0, null, userGrid)), R.id.textView));
    }

    @Test
    public void subjectListShowsSubjectsWithTheTagAndOpensOne() throws Exception {
        openPage("magapp://allSubjectList?groupId=1");
        assertEquals("专题列表", text(activity.getWindow().getDecorView(), R.id.navi_title));
        // The first page of the subject list holds 20 subjects.
        assertEquals(20, adapter.getCount());
        View row = card(0);
        // Each title is prefixed with the subject's tag.
        assertEquals("专题 专题1", text(row, R.id.title));
        started();
        row.findViewById(R.id.layout).performClick();
        assertEquals("magapp://diyList?id=2", started().getStringExtra("url"));
    }

    @Test
    public void bottomTabRefreshPullsAtTheTopElseScrollsUp() throws Exception {
        DiyListFragment page = (DiyListFragment) openPage("magapp://diyList?id=1");
        android.widget.ListView list = activity.findViewById(R.id.listview);
        page.refresh();
        // At the top of the list, refresh starts a load right away and shows the refresh text.
        assertTrue(adapter.isLoading());
        assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_text).getVisibility());
        waitFor(() -> !adapter.isLoading());
        assertEquals(View.GONE, list.findViewById(R.id.refresh_text).getVisibility());
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        // Moving the selection to row 4 scrolls the list away from the top.
        assertTrue(list.getFirstVisiblePosition() > 0);
        page.refresh();
        // Away from the top, refresh starts no load.
        assertFalse(adapter.isLoading());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Once the clock has moved on, the list is back at the first position.
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
