package net.duohuo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.IndexActivity;
import net.duohuo.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app with the stand-in server on 127.0.0.1, opens the launcher or the -Dlink=magapp://… given,
 * and prints the texts on screen, in order. Not part of the plain test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start();
        // The server is stopped even when showing the screen throws.
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private static void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dlink the launcher screen opens; with one, the screen the app starts for that
        // link opens.
        String link = System.getProperty("link", "");
        Intent intent = new Intent(app, IndexActivity.class);
        if (!link.isEmpty()) {
            UrlScheme.toUrl(app, link);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // A link may start nothing, or start an intent with no component; either is reported and
        // nothing is built.
        if (intent == null || intent.getComponent() == null) {
            System.out.println("no screen for " + link + (intent == null ? "" : " (" + intent + ")"));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Thirty rounds of 50 ms, about 1.5 s, let answers from worker threads reach the main
        // looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Prints the texts of the views actually on screen (not those a pager keeps beside the shown page). */
    private static void print(View view) {
        // Hidden views and views outside the visible area are skipped along with all their
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
