/*
 * Routes a link to a screen. http(s) links open an ACTION_VIEW intent. Links whose scheme equals
 * appcode are looked up by host, first among activities and then among fragments. Activity routes
 * copy query values into String extras. Fragment routes open FragmentDisplayActivity with the
 * whole link, and urlToFragment builds the fragment with the query values as String arguments.
 * Anything else is logged and dropped.
 */
package net.duohuo.magappx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magappx.info.AllSubjectListFragment;
import net.duohuo.magappx.info.DiyListFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;
import net.duohuo.magappx.subscription.fragment.SubscriptionAggregationFragment;
import net.duohuo.magappx.subscription.fragment.SubscriptionContentFragment;
import net.duohuo.magappx.subscription.fragment.SubscriptionTreeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The router: appcode://name?k=v opens the named screen (query values as String extras or arguments),
 * http(s) links go to the browser; other names are logged and ignored.
 */
public class UrlScheme {
    /**
     * Replaced at start-up from the app_code string resource.
     */
    public static String appcode = "magapp";

    private static final Map<String, Class<? extends Activity>> activities = new HashMap<>();
    private static final Map<String, Class<? extends Fragment>> fragments = new HashMap<>();

    static {
        // The route name comes from each class's FragmentSchemeName annotation. A class without it
        // gives null, and UrlScheme then fails to initialize.
        addFragments(DiyListFragment.class, AllSubjectListFragment.class, SubscriptionContentFragment.class, SubscriptionAggregationFragment.class);
        fragments.put("departmentTree", SubscriptionTreeFragment.class);
        activities.put("departmentHome", DepartmentIndexActivity.class);
    }

    @SafeVarargs
    private static void addFragments(Class<? extends Fragment>... classes) {
        for (Class<? extends Fragment> c : classes) {
            fragments.put(c.getAnnotation(FragmentSchemeName.class).value(), c);
        }
    }

    /**
     * Returns the url unchanged.
     */
    public static String wapToNativeRule(Context context, String url) {
        return url;
    }

    public static void toUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
            return;
        }
        // A foreign scheme gives a null name, which matches no route because no null key is
        // stored.
        String name = appcode.equals(uri.getScheme()) ? uri.getHost() : null;
        Intent intent = null;
        if (activities.containsKey(name)) {
            intent = new Intent(context, activities.get(name));
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        } else if (fragments.containsKey(name)) {
            intent = new Intent(context, FragmentDisplayActivity.class);
            // The whole link is passed on, query included.
            intent.putExtra("url", url);
        }
        if (intent == null) {
            LogUtil.i("UrlScheme", "no screen for " + url);
            return;
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting from a context that is not an Activity, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The fragment of a scheme link with its query values as String arguments, or null. */
    public static Fragment urlToFragment(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        Class<? extends Fragment> c = appcode.equals(uri.getScheme()) ? fragments.get(uri.getHost()) : null;
        if (c == null) return null;
        try {
            // Needs a public no-arg constructor. Any failure is thrown as an
            // IllegalStateException, not returned as null.
            Fragment fragment = c.newInstance();
            Bundle args = new Bundle();
            for (String key : uri.getQueryParameterNames()) {
                args.putString(key, uri.getQueryParameter(key));
            }
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
