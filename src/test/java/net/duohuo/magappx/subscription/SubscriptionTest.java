package net.duohuo.magappx.subscription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.adapter.DbBeanAdapter;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.subscription.activity.MoreSearchResultActivity;
import net.duohuo.magappx.subscription.activity.MySubscriptionActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionSearchActivity;
import net.duohuo.magappx.subscription.activity.SubsriptionMsgNotifyActivity;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been sent by the time this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static DataPageAdapter adapterOf(ListView list) throws Exception {
        // The cast to HeaderViewListAdapter only holds for lists that carry a header or footer. A
        // plain list fails here with a ClassCastException.
        final DataPageAdapter adapter = (DataPageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the first page has arrived and no request is in flight. Before that,
        // getCount() does not reflect the server data.
        waitFor(() -> adapter.getPage() >= 1 && !adapter.isLoading());
        return adapter;
    }

    /**
     * Each row is a TypeBean whose data is either an InfoItem, read by title, or a JSONObject,
     * read by "name". Any other data type throws a ClassCastException.
     */
    private static List<String> names(DataPageAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object data = ((TypeBean) adapter.getItem(i)).getData();
            names.add(data instanceof InfoItem ? ((InfoItem) data).title : ((JSONObject) data).getString("name"));
        }
        return names;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null if none matches. The text must not be null.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchShowsMatchingAccountsAndContentWithMoreAndAnEmptyHint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionSearchActivity.class).putExtra("key", "城市");
        SubscriptionSearchActivity activity = start(SubscriptionSearchActivity.class, intent);
        ListView list = activity.findViewById(R.id.listview);
        DataPageAdapter content = adapterOf(list);
        // The department box fills after the list's first page, so it needs its own wait. Exactly
        // one matching account is expected.
        waitFor(() -> ((ViewGroup) list.findViewById(R.id.department_box)).getChildCount() == 1);
        assertEquals("城市日报", ((TextView) list.findViewById(R.id.department_box).findViewById(R.id.name)).getText().toString());
        assertEquals(3, content.getCount());
        ((View) textView(list, "相关订阅号").getParent().getParent()).performClick();
        Intent more = started();
        // Type "1" is the accounts section and type "2" the content section. This intent is reused
        // below to open the full account list.
        assertEquals("1", more.getStringExtra("type"));
        ((View) textView(list, "相关内容").getParent().getParent()).performClick();
        assertEquals("2", started().getStringExtra("type"));
        MoreSearchResultActivity all = start(MoreSearchResultActivity.class, more);
        assertEquals(java.util.Collections.singletonList("城市日报"), names(adapterOf((ListView) all.findViewById(R.id.listview))));

        ((TextView) list.findViewById(R.id.search_edit)).setText("没有这个词");
        list.findViewById(R.id.search_btn).performClick();
        DataPageAdapter none = adapterOf(list);
        // The wait on the layout going GONE is what shows the empty search has finished. The
        // single row left is the empty hint.
        waitFor(() -> list.findViewById(R.id.layout).getVisibility() == View.GONE);
        assertEquals(1, none.getCount());
        assertEquals("没有相关内容", ((TextView) none.getView(0, null, list).findViewById(R.id.list_empty_text)).getText().toString());
    }

    @Test
    public void mySubscriptionsListsTheSubscribedAndAddOpensTheTree() throws Exception {
        MySubscriptionActivity activity = start(MySubscriptionActivity.class, new Intent());
        assertEquals(java.util.Arrays.asList("城市日报", "交通广播"), names(adapterOf((ListView) activity.findViewById(R.id.listview))));
        activity.findViewById(R.id.navi_action_text).performClick();
        assertEquals("magapp://departmentTree", started().getStringExtra("url"));
    }

    @Test
    public void treeListsGroupsAndTheSelectedGroupsAccountsFilteredByName() throws Exception {
        FragmentActivity activity = open("magapp://departmentTree");
        ListView left = activity.findViewById(R.id.listleft);
        ListView right = activity.findViewById(R.id.listright);
        // The group list has no header, so its adapter is used unwrapped.
        DataPageAdapter groups = (DataPageAdapter) left.getAdapter();
        waitFor(() -> groups.getCount() == 3 && adapterOf(right).getCount() == 3);
        assertEquals(java.util.Arrays.asList("城市日报", "美食指南", "教育在线"), names(adapterOf(right)));
        // The first group starts out selected. getView builds a fresh row, so the row's selected
        // state follows the adapter's current selection.
        assertTrue(groups.getView(0, null, left).findViewById(R.id.name).isSelected());
        // Position 1 and id 1 select the second group. The right list then reloads with that
        // group's accounts.
        left.performItemClick(left.getChildAt(1), 1, 1);
        waitFor(() -> names(adapterOf(right)).contains("交通广播"));
        assertEquals(java.util.Arrays.asList("交通广播", "文旅之窗", "体育快讯"), names(adapterOf(right)));
        assertFalse(groups.getView(0, null, left).findViewById(R.id.name).isSelected());
        ((TextView) right.findViewById(R.id.search_edit)).setText("文旅");
        right.findViewById(R.id.search_btn).performClick();
        waitFor(() -> adapterOf(right).getCount() == 1);
        assertEquals("文旅之窗", names(adapterOf(right)).get(0));

        // A groupId in the URL preselects that group instead of the first one. Group 3 holds two
        // accounts.
        FragmentActivity given = open("magapp://departmentTree?groupId=3");
        ListView givenRight = given.findViewById(R.id.listright);
        waitFor(() -> names(adapterOf(givenRight)).contains("天气预报"));
        assertEquals(2, names(adapterOf(givenRight)).size());
    }

    @Test
    public void theSubscriptionTabOpensOnRecommendAndShowsTheSubscribedOrTheRecommended() throws Exception {
        FragmentActivity activity = open("magapp://subscribeContent");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The tab opens on page 1 (recommended), not page 0 (subscribed).
        assertEquals(1, pager.getCurrentItem());
        List<ListView> lists = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // instantiateItem hands back the fragment the pager holds for each page, so each
            // page's list can be read.
            lists.add((ListView) ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.listview));
        }
        // The subscribed page's adapter is set later than the recommended one's, hence this wait.
        waitFor(() -> lists.get(0).getAdapter() != null);
        assertEquals(12, adapterOf(lists.get(1)).getCount());
        assertEquals(5, adapterOf(lists.get(0)).getCount());
        // The two subscribed accounts show in the header box above the five rows.
        assertEquals(2, ((ViewGroup) lists.get(0).findViewById(R.id.department_box)).getChildCount());

        // Marking every department as not cared for changes only screens opened afterwards. The
        // new screen shows eight rows with the add entry and no department box.
        for (Object d : server.api.data.getJSONArray("departments")) ((JSONObject) d).put("is_care", "-1");
        FragmentActivity none = open("magapp://subscribeContent");
        ViewPager nonePager = none.findViewById(R.id.viewPager);
        ListView attention = ((androidx.fragment.app.Fragment) nonePager.getAdapter().instantiateItem(nonePager, 0)).getView().findViewById(R.id.listview);
        waitFor(() -> attention.getAdapter() != null && adapterOf(attention).getCount() == 8);
        assertNotNull(attention.findViewById(R.id.add));
        assertNull(attention.findViewById(R.id.department_box));
    }

    @Test
    public void theMessageIndexShowsUnreadCountsAndOpensAnAccountsNotifications() throws Exception {
        // Twenty notices for account "1" are added on top of the server's existing two, giving the
        // count of 22 asserted below.
        for (int i = 1; i <= 20; i++) {
            JSONObject notice = new JSONObject();
            notice.put("id", 2000 + i);
            notice.put("assistant_id", "1");
            notice.put("content", "通知" + i);
            server.api.data.getJSONArray("notices").add(notice);
        }
        org.robolectric.android.controller.ActivityController<SubscriptionMsgIndexActivity> index = Robolectric.buildActivity(SubscriptionMsgIndexActivity.class, new Intent()).setup();
        ViewGroup box = index.get().findViewById(R.id.msg_box);
        waitFor(() -> box.getChildCount() == 2);
        assertEquals("22", ((TextView) box.getChildAt(0).findViewById(R.id.count)).getText().toString());
        assertEquals("1", ((TextView) box.getChildAt(1).findViewById(R.id.count)).getText().toString());
        box.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals("1", intent.getStringExtra("subcriptionId"));
        org.robolectric.android.controller.ActivityController<SubsriptionMsgNotifyActivity> notify = Robolectric.buildActivity(SubsriptionMsgNotifyActivity.class, intent).setup();
        DbBeanAdapter rows = (DbBeanAdapter) ((HeaderViewListAdapter) ((ListView) notify.get().findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
        // The first page holds 10 rows. Each next() loads one more page: 10, then 20, then 22.
        assertEquals(10, rows.getCount());
        rows.next();
        rows.next();
        assertEquals(22, rows.getCount());
        // Finishing the notifications screen and taking the index through restart and resume makes
        // it read the counts again. Account 1's are now read, so its count is hidden while account
        // 2 keeps 1.
        notify.get().finish();
        notify.pause();
        index.pause().stop().restart().resume();
        waitFor(() -> box.getChildCount() == 2 && box.getChildAt(0).findViewById(R.id.count).getVisibility() == View.GONE);
        assertEquals("1", ((TextView) box.getChildAt(1).findViewById(R.id.count)).getText().toString());
    }
}
