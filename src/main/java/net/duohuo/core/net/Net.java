/*
 * Builds GET urls from a base and ordered parameters. The request runs on a shared pool of three
 * threads, and the body is turned into a Result on that worker thread. Delivery to the Task is
 * posted to the main looper. Network failures never throw to the caller; they arrive as a Result
 * whose success() is false.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests on a worker thread; the Task gets its Result on the main looper.
 * The system property api.host, when set, replaces https://api.example in every url.
 */
public class Net {
    public static final String HOST = "https://api.example";
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * Every Task is called back on the main thread, whichever thread called get.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * Insertion order is kept, so query parameters appear in the order they were added. Adding a
     * key again overwrites its value in place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean showProgress = true;

    private Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(url);
    }

    public Net param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void showProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public static String fullUrl(String url, Map<String, Object> params) {
        String host = System.getProperty("api.host");
        if (url == null) url = "";
        if (host != null && !host.isEmpty() && url.startsWith(HOST)) url = host + url.substring(HOST.length());
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            // The separator is '?' only if the url has no query yet; after that it is '&'.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }

    public void get(final Task<Result> task) {
        final String full = fullUrl(url, params);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Result.parse never throws, so the task is always called back, even on bad input.
                final Result result = Result.parse(fetch(full));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.deliver(result);
                    }
                });
            }
        });
    }

    static String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // For codes of 400 and above the error body is read, so server error JSON still
            // reaches Result.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            // When the error stream is null the body is empty. An empty body parses to a Result
            // with an empty object, whose success() is false.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a timeout, bad url or I/O error, becomes a fixed JSON body with
            // success false and a message.
            return "{\"success\":false,\"msg\":\"网络异常\"}";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
