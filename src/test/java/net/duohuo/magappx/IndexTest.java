/*
 * Drives the home screen IndexActivity under Robolectric and checks its column tabs, the ViewPager
 * behind them, the reload when the current tab is tapped again, the rebuild after an
 * "index_fragment_change" event, and the column picker popup. Every test starts from the activity
 * that start() builds while the Server rule is active. Titles are read from the title container of
 * the CommonNavigator inside the MagicIndicator, so tab i and page i refer to the same column. The
 * rebuild test edits the shared column array in ConfigService and puts it back before firing the
 * event a second time.
 */
package net.duohuo.magappx;

import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.index.IndexMainBodyFragment;
import net.duohuo.magappx.info.DiyListFragment;
import net.duohuo.magappx.main.IndexActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.duohuo.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static net.duohuo.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * Declared as a JUnit rule, so it wraps every test, including the activity launch in start().
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    IndexActivity activity;
    ViewPager page;
    LinearLayout titles;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its fragments, pager and
        // tabs exist before the views are looked up.
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        page = activity.findViewById(R.id.page);
        // The navigator is the indicator's first child, and its title container holds one TextView
        // per column, in pager order.
        titles = ((CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.magicIndicator)).getChildAt(0)).getTitleContainer();
    }

    @Test
    public void startsOnTheHomeBodyWithATabPerColumnAndTitlesSwitchPages() {
        // The three columns give three titles and three pages, and the first and last titles are
        // checked by their text.
        assertEquals(3, titles.getChildCount());
        assertEquals("推荐", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("订阅", ((TextView) titles.getChildAt(2)).getText().toString());
        assertEquals(3, page.getAdapter().getCount());
        // The unselected colour of tab 1 is recorded before the click, so the test can detect the
        // change without knowing any colour values.
        int normal = ((TextView) titles.getChildAt(1)).getCurrentTextColor();
        titles.getChildAt(1).performClick();
        // Idling the main looper runs the posted page switch and the recolouring before anything
        // is asserted.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, page.getCurrentItem());
        // The clicked tab must now differ from its old colour, while tab 0 must have returned to
        // that same unselected colour.
        assertNotEquals(normal, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        assertEquals(normal, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void tappingTheCurrentTitleRefreshesItsPage() throws Exception {
        // The body fragment sits in R.id.fragment_box, and its getCurrentFragment() is the list
        // shown on the visible page.
        IndexMainBodyFragment body = (IndexMainBodyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        final DiyListFragment first = (DiyListFragment) body.getCurrentFragment();
        // The test waits until the first load has finished (page 1 and not loading), so a loading
        // flag seen afterwards can only come from the tap.
        waitFor(() -> first.getAdapter().getPage() == 1 && !first.getAdapter().isLoading());
        // Tapping the tab that is already shown keeps the pager on 0 but starts a reload at once,
        // which is seen without idling the looper.
        titles.getChildAt(0).performClick();
        assertEquals(0, page.getCurrentItem());
        assertTrue(first.getAdapter().isLoading());
    }

    @Test
    public void aNewColumnSetRebuildsThePagesWithItsOwnDefaultAndOneListenerEach() throws Exception {
        IndexMainBodyFragment body = (IndexMainBodyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        // The config's column array is edited in place, and the body reads it again when the event
        // fires.
        JSONArray columns = Ioc.get(ConfigService.class).getConfig().getJSONObject("pages").getJSONArray("index_fragment");
        // Removing column 1 leaves two columns, and the one that moves up to index 1 is marked as
        // the default.
        JSONObject subject = (JSONObject) columns.remove(1);
        columns.getJSONObject(1).put("is_default", "1");
        // The rebuild opens on the column marked is_default, which is page 1 here, instead of page
        // 0.
        Ioc.get(EventBus.class).fireEvent("index_fragment_change", 0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, page.getCurrentItem());
        // The flag is cleared and the removed column is put back at index 1, so the array again
        // holds its original three columns.
        columns.getJSONObject(1).put("is_default", "0");
        columns.add(1, subject);
        Ioc.get(EventBus.class).fireEvent("index_fragment_change", 0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, page.getAdapter().getCount());
        // After the second rebuild, the page that opens carries the defaultColumn argument set to
        // true.
        assertTrue(body.getCurrentFragment().getArguments().getBoolean("defaultColumn"));
        // The ViewPager's private listener list is read by reflection. The test expects exactly 2
        // listeners after two rebuilds, so a rebuild must not leave its earlier listener
        // registered.
        java.lang.reflect.Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(2, ((java.util.List<?>) listeners.get(page)).size());
    }

    @Test
    public void theMoreButtonListsAllColumnsAndAPickSwitchesToIt() {
        // The more button opens a PopupWindow, and Robolectric's shadow application keeps a
        // reference to the latest one.
        activity.findViewById(R.id.more).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        LinearLayout box = popup.getContentView().findViewById(R.id.column_box);
        assertEquals(3, box.getChildCount());
        // The selected state marks the current column, which is page 0 at this point.
        assertTrue(box.getChildAt(0).isSelected());
        assertFalse(box.getChildAt(2).isSelected());
        assertEquals("订阅", ((TextView) box.getChildAt(2)).getText().toString());
        // Picking the third entry closes the popup and moves the pager to page 2 once the looper
        // runs.
        box.getChildAt(2).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(2, page.getCurrentItem());
    }
}
