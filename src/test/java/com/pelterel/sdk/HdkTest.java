/*
 * Robolectric tests of the Hdk entry points against the server that the rule starts for each test.
 * They cover init with an empty, a valid and a wrong key; the home and single-page fragments; nav,
 * page and module jumps into HdkWebActivity; element views; and agent info sent with later
 * requests. Init answers arrive on the main looper, so tests pump it with waitFor. started() takes
 * the next started intent off the queue, and web() builds that screen to read the URL its WebView
 * loaded.
 */
package com.pelterel.sdk;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelterel.sdk.callback.HdkElementListener;
import com.pelterel.sdk.entry.HdkAgentInfo;
import com.pelterel.sdk.entry.config.ActivityAreaConfig;
import com.pelterel.sdk.entry.config.WorthBuyingTodayConfig;
import com.pelterel.sdk.plate.HdkHomeActivity;
import com.pelterel.sdk.plate.HdkWebActivity;

import hdk.internal.core.service.SdkManager;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HdkTest {
    /**
     * Starts the server before each test and stops it after, so no test sees another's server
     * state.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every init in a test; the callback appends one "code message" string per answer.
     */
    final List<String> results = new ArrayList<>();

    /** Asks for init; the answer comes once the main looper runs. */
    private void requestInit(String key) {
        // Cleared first so each assertion sees only the answer to this request, not one from an
        // earlier init in the same test.
        results.clear();
        Hdk.init(app, key, (code, message) -> results.add(code + " " + message), true);
    }

    private void init(String key) throws Exception {
        requestInit(key);
        // Pumps the main looper until the answer arrives, failing after ten seconds.
        waitFor(() -> !results.isEmpty());
    }

    private WebView web(Intent intent) {
        assertEquals(HdkWebActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the WebView, which is the first child of the
        // content frame, has already been given its URL.
        return (WebView) ((ViewGroup) Robolectric.buildActivity(HdkWebActivity.class, intent).setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initFillsTheHomeDataAndAnEmptyKeyIs405() throws Exception {
        init("");
        // With an empty key, the 405 answer is the only one delivered, and the SDK stays
        // uninitialized.
        assertEquals(Collections.singletonList("405 app_key 为空"), results);
        assertFalse(SdkManager.getInstance().getInitialized());
        init("demo-key");
        assertEquals("200 ok", results.get(0));
        // A successful init stores the home data, whose page list the server returns with two
        // entries.
        assertEquals(2, SdkManager.getInstance().getHomePageData().getPage().size());
        Hdk.setDebug(true);
        assertTrue(Hdk.isDebug());
        assertEquals(14, Hdk.getVersionCode());
        assertEquals("1.1.4", Hdk.getVersionName());
        init("wrong-key");
        assertEquals(Collections.singletonList("403 app_key 无效"), results);
        assertFalse(SdkManager.getInstance().getInitialized());
        // Takes any pending started intent off the queue, so the null below can only come from
        // openIndexPage.
        started();
        Hdk.openIndexPage();
        // After a failed init, opening the index page starts no screen.
        assertNull(started());
    }

    @Test
    public void singlePageIsTheWebPageOfThatPage() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Init is only requested, not awaited, so the fragment below is created before the home
        // data exists.
        requestInit("demo-key");
        Fragment before = Hdk.getSinglePage(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, before).commitNow();
        // Until the answer arrives the page has no URL to load.
        assertNull(shadowOf((WebView) before.getView()).getLastLoadedUrl());
        waitFor(() -> !results.isEmpty());
        // Once init completes, the already-attached fragment loads the URL of page 0.
        assertEquals("https://sdk.example/h5/home", shadowOf((WebView) before.getView()).getLastLoadedUrl());
        Fragment page = Hdk.getSinglePage(1);
        // A page created after init carries its URL in the "url" argument.
        assertEquals("https://sdk.example/h5/mall", page.getArguments().getString("url"));
    }

    @Test
    public void indexPageShowsThePagesAndTheNavs() throws Exception {
        requestInit("demo-key");
        Hdk.openIndexPage();
        // The home screen is built from the intent openIndexPage started, while init is still
        // pending; its views fill in after the wait.
        HdkHomeActivity home = Robolectric.buildActivity(HdkHomeActivity.class, started()).setup().get();
        waitFor(() -> !results.isEmpty());
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // The root's first child is the nav row and its second is the ViewPager holding one page
        // per home page.
        ViewGroup navs = (ViewGroup) root.getChildAt(0);
        assertEquals("钱包", ((TextView) navs.getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewPager) root.getChildAt(1)).getAdapter().getCount());
        // Clicking the second nav starts a web screen whose "url" extra is that nav's page.
        navs.getChildAt(1).performClick();
        assertEquals("https://sdk.example/h5/service", started().getStringExtra("url"));
    }

    @Test
    public void navAndPageJumpsOpenTheDecodedUrl() throws Exception {
        init("demo-key");
        Hdk.jumpNav(1);
        Intent nav = started();
        // A nav jump passes "1" for is_show_btn.
        assertEquals("1", nav.getStringExtra("is_show_btn"));
        assertEquals("https://sdk.example/h5/wallet", shadowOf(web(nav)).getLastLoadedUrl());
        Hdk.jumpPage(Base64.encodeToString("hdk://jump?url=https%3A%2F%2Fsdk.example%2Fh5%2Fp%3Fa%3D1&type=2".getBytes(), Base64.DEFAULT));
        Intent page = started();
        assertEquals("2", page.getStringExtra("type"));
        assertEquals("https://sdk.example/h5/p?a=1", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void walletModuleFetchesAndOpensTheWalletLink() throws Exception {
        init("demo-key");
        // Discards the intent from earlier steps so the loop below sees only the wallet screen.
        started();
        Hdk.jumpModule(12, Collections.singletonMap("token", "t1"));
        final Intent[] wallet = new Intent[1];
        // Module 12 fetches its link from the server first, so the screen starts later; the
        // one-slot array lets the lambda hand back the intent.
        waitFor(() -> (wallet[0] = started()) != null);
        // The token from the map is appended to the fetched link as a query parameter.
        assertEquals("https://sdk.example/h5/wallet?token=t1", shadowOf(web(wallet[0])).getLastLoadedUrl());
    }

    @Test
    public void elementsAreBuiltForTheListenerAndBeforeInitReport405() throws Exception {
        // Views and error codes go into one list so the order of answers can be checked.
        final List<Object> got = new ArrayList<>();
        HdkElementListener listener = new HdkElementListener() {
            public void onSuccess(View view) {
                got.add(view);
            }

            public void onError(int code, String message) {
                got.add(code);
            }
        };
        init("");
        Hdk.loadElement(app, new WorthBuyingTodayConfig(), listener);
        // Without a successful init the error arrives at once, with no looper pumping needed.
        assertEquals(Collections.singletonList((Object) 405), got);
        init("demo-key");
        Hdk.loadElement(app, new WorthBuyingTodayConfig(), listener);
        waitFor(() -> got.size() == 2);
        // The built view's second child shows an item's name and price.
        assertEquals("保温杯 ¥39.9", ((TextView) ((ViewGroup) got.get(1)).getChildAt(1)).getText().toString());
        Hdk.loadElement(app, new ActivityAreaConfig(), listener);
        waitFor(() -> got.size() == 3);
        ViewGroup area = (ViewGroup) got.get(2);
        // The area view has the title as its first child and a clickable entry as its second.
        assertEquals("活动专区", ((TextView) area.getChildAt(0)).getText().toString());
        started();
        area.getChildAt(1).performClick();
        // The entry's URL is the hdk.host property plus the activity path, with the app key added
        // as app_key.
        assertEquals(System.getProperty("hdk.host") + "h5/activity/1?app_key=demo-key", started().getStringExtra("url"));
    }

    @Test
    public void aChangedAgentIsStoredAndSentLater() throws Exception {
        init("demo-key");
        Hdk.setAgent(new HdkAgentInfo("u1", "小王"));
        // Reset so the wait only succeeds on a request made after setAgent.
        server.api.lastQuery = null;
        // A null listener still sends the request, which is all this test needs.
        Hdk.loadElement(app, new WorthBuyingTodayConfig(), null);
        waitFor(() -> server.api.lastQuery != null);
        assertEquals("u1", server.api.lastQuery.get("identify"));
        // The stored agent's two fields go out as the identify and nickName query parameters.
        assertEquals("小王", server.api.lastQuery.get("nickName"));
    }
}
