/*
 * Tests of the core library. DataPageAdapter pages through a server list until it gets an empty
 * page, and refresh starts again from page 1. Net.fullUrl swaps in the api.host setting and builds
 * a query string. DhDB saves, queries, updates and deletes plain objects. SafeJsonUtil returns
 * empty or null results instead of throwing. EventBus keeps one listener per event and tag. Row is
 * the smallest DataView the adapter can inflate; it binds nothing.
 */
package net.duohuo.core;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.net.Net;
import net.duohuo.core.util.SafeJsonUtil;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static net.duohuo.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * The adapter builds one of these per row, so it must set a view; the empty View is enough for
     * getView to return something.
     */
    public static class Row extends DataView<JSONObject> {
        public Row(Context context) {
            super(context);
            setView(new View(context));
        }

        @Override
        public void bindView(JSONObject data) {
        }
    }

    @Test
    public void pagesUntilAnEmptyPageAndRefreshStartsAgain() throws Exception {
        final DataPageAdapter adapter = new DataPageAdapter(RuntimeEnvironment.getApplication(), "https://api.example/mag/info/v1/info/subjectList", JSONObject.class, Row.class);
        // Sent as a request parameter, so the server returns group 1's subjects.
        adapter.param("groupId", "1");
        final List<Integer> pages = new ArrayList<>();
        adapter.setOnLoadPageListener(new DataPage.OnLoadPageListener() {
            // Called with the page number each time a load starts, including loads started by
            // refresh.
            public void onLoadPageListener(int p) {
                pages.add(p);
            }
        });
        // The first page holds 20 items and the second adds 2 (20 + 2 = 22). The third page is
        // empty, so the count stays at 22.
        for (int expected : new int[]{20, 22, 22}) {
            adapter.next();
            waitFor(() -> !adapter.isLoading());
            assertEquals(expected, adapter.getCount());
        }
        // After the empty page the adapter starts no further load, so the page list stays 1, 2, 3.
        adapter.next();
        assertEquals(java.util.Arrays.asList(1, 2, 3), pages);
        // Index 20 is the first item of page 2; each item is wrapped in a TypeBean around its
        // JSON.
        assertEquals("专题21", ((JSONObject) ((net.duohuo.core.dataview.TypeBean) adapter.getItem(20)).getData()).getString("name"));
        assertNotNull(adapter.getView(0, null, null));

        final int[] once = {0};
        // A temporary callback: after a refresh and a next it has run only once.
        adapter.setTempOnLoadSuccessCallBack((task, p) -> once[0]++);
        adapter.refresh();
        // refresh reports page 1 to the listener at once, before its answer arrives.
        assertEquals(4, pages.size());
        waitFor(() -> !adapter.isLoading());
        // The refreshed page 1 replaces the list, so the count falls back from 22 to 20.
        assertEquals(20, adapter.getCount());
        adapter.next();
        waitFor(() -> !adapter.isLoading());
        assertEquals(1, once[0]);

        server.api.stop();
        adapter.refresh();
        waitFor(() -> !adapter.isLoading());
        // With the server stopped the refresh fails, and the 22 items loaded before are kept.
        assertEquals(22, adapter.getCount());
    }

    @Test
    public void apiHostSettingReplacesTheHostOnly() {
        String saved = System.getProperty("api.host");
        // The setting replaces the scheme and host of URLs on the default host. The parameters
        // follow in insertion order, with "中" UTF-8 percent-encoded, and the null-valued "n" is
        // dropped.
        System.setProperty("api.host", "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/mag/a?x=%E4%B8%AD&p=1", Net.fullUrl("https://api.example/mag/a", new java.util.LinkedHashMap<String, Object>() {{
            put("x", "中");
            put("p", 1);
            put("n", null);
        }}));
        // A URL on another host is returned as is, with no "?" for an empty map.
        assertEquals("http://other/x", Net.fullUrl("http://other/x", Collections.<String, Object>emptyMap()));
        System.setProperty("api.host", saved);
    }

    /**
     * Fields become columns; id is the key that save fills in.
     */
    public static class Msg {
        public int id;
        public String content;
        public boolean is_read;
        public long create_time;
        public Double score;
    }

    @Test
    public void dhdbSavesQueriesUpdatesAndDeletes() {
        DhDB db = new DhDB(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            Msg m = new Msg();
            m.content = "m" + i;
            m.create_time = i;
            m.score = i / 2.0;
            db.save(m);
            // Ids are assigned 1, 2, 3 in save order.
            assertEquals(i, m.id);
        }
        // The where clause is raw SQL, including the order by, so m3 comes first.
        List<Msg> unread = db.queryList(Msg.class, "is_read = 0 order by create_time desc");
        assertEquals("m3", unread.get(0).content);
        unread.get(0).is_read = true;
        db.update(unread.get(0));
        // Newest first, index 2 is m1, so after the update only m2 stays unread.
        db.delete(unread.get(2));
        List<Msg> left = db.queryList(Msg.class, "is_read = ?", 0);
        assertEquals(1, left.size());
        assertEquals("m2", left.get(0).content);
        // m2's score, 2 / 2.0 = 1.0, comes back as the same Double.
        assertEquals(1.0, left.get(0).score, 0);
    }

    @Test
    public void safeJsonNeverThrows() {
        // A null array still yields an empty, mutable ArrayList.
        assertTrue(SafeJsonUtil.parseList((JSONArray) null, Msg.class) instanceof ArrayList);
        assertEquals(0, SafeJsonUtil.parseList("not json", Msg.class).size());
        assertEquals("a", SafeJsonUtil.parseList("[{\"content\":\"a\"}]", Msg.class).get(0).content);
        assertTrue(SafeJsonUtil.getBoolean("1") && SafeJsonUtil.getBoolean("true"));
        // Only "1" and "true" count as true here; "-1", null and "0" all give false.
        assertFalse(SafeJsonUtil.getBoolean("-1") || SafeJsonUtil.getBoolean(null) || SafeJsonUtil.getBoolean("0"));
        assertEquals("", SafeJsonUtil.getString(null, "k"));
        assertNull(SafeJsonUtil.parseJSONObject(""));
        assertNull(SafeJsonUtil.getJSONObjectFromArray(new JSONArray(), 0));
        // Empty or malformed text, and an index past the end of an empty array, give null rather
        // than an exception.
        assertNull(SafeJsonUtil.parseBean("{bad", Msg.class));
    }

    @Test
    public void eventBusReplacesByTagAndRemoves() {
        EventBus bus = new EventBus();
        final List<String> got = new ArrayList<>();
        bus.registerListener("e", "t", listener(got, "old"));
        // A second listener with the same event and tag replaces the first, so only "new7" is
        // recorded.
        bus.registerListener("e", "t", listener(got, "new"));
        bus.fireEvent("e", 7);
        assertEquals(Collections.singletonList("new7"), got);
        // Unregistering by tag stops delivery; the count stays at 1 after event 8.
        bus.unregisterListener("e", "t");
        bus.fireEvent("e", 8);
        assertEquals(1, got.size());
    }

    private static OnEventListener listener(final List<String> got, final String name) {
        return new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                // Records the listener's name followed by the first event parameter, such as
                // "new7".
                got.add(name + event.getParams()[0]);
                return super.doInUI(event);
            }
        };
    }
}
