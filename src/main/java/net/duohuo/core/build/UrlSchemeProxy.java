/*
 * Builds links made of the UrlScheme.appcode scheme, a target name as authority and query params
 * added by chained setters, and opens them with UrlScheme.toUrl when go is called. Each static
 * factory picks the target name.
 */
package net.duohuo.core.build;

import android.content.Context;
import android.net.Uri;

import net.duohuo.magappx.UrlScheme;

/** Builders of appcode:// links, opened through UrlScheme. */
public class UrlSchemeProxy {
    private final Context context;
    private final Uri.Builder builder;

    private UrlSchemeProxy(Context context, String name) {
        this.context = context;
        // For example, userHome(context).userId(7) builds a link with authority "userHome" and
        // query "userId=7".
        this.builder = new Uri.Builder().scheme(UrlScheme.appcode).authority(name);
    }

    public static UrlSchemeProxy userHome(Context context) {
        return new UrlSchemeProxy(context, "userHome");
    }

    public static UrlSchemeProxy search(Context context) {
        return new UrlSchemeProxy(context, "search");
    }

    public static UrlSchemeProxy videoContent(Context context) {
        return new UrlSchemeProxy(context, "videoContent");
    }

    private UrlSchemeProxy put(String key, Object value) {
        // String.valueOf turns null into the text "null", and the builder encodes the value.
        // Calling a setter twice appends the key a second time rather than replacing it.
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public UrlSchemeProxy userId(Object userId) {
        return put("userId", userId);
    }

    public UrlSchemeProxy url(String url) {
        return put("url", url);
    }

    public UrlSchemeProxy department_id(String departmentId) {
        return put("department_id", departmentId);
    }

    public UrlSchemeProxy contentId(String contentId) {
        return put("contentId", contentId);
    }

    public void go() {
        UrlScheme.toUrl(context, builder.build().toString());
    }
}
