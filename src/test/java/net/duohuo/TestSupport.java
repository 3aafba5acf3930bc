package net.duohuo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.duohuo.magappx.UrlScheme;
import net.duohuo.stub.ApiServer;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class TestSupport {
    /** The stand-in server around each test (api.host and hdk.host point at it). */
    public static class Server extends ExternalResource {
        public ApiServer api;

        @Override
        protected void before() throws Exception {
            api = ApiServer.start();
        }

        @Override
        protected void after() {
            api.stop();
        }
    }

    /** Runs the main looper until the condition holds (server answers come from worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds at most. A condition already true returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The sleep gives worker threads time to post results before the looper runs them.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent of the screen started last (null when none). */
    public static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes one intent off the queue, so a bare call discards the last earlier
        // start.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens a link as the app does and starts the screen it leads to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String link) throws Exception {
        UrlScheme.toUrl(RuntimeEnvironment.getApplication(), link);
        Intent intent = started();
        // A link that starts no screen fails here with a NullPointerException.
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Measures and lays out a view that is not on screen, 480 px wide. */
    public static <V extends View> V layout(V view) {
        // The height is unconstrained, so the view takes its full content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        return view;
    }
}
