/*
 * Loads assets/config.json once at construction into a fastjson object that later readers share,
 * and answers page lookups from its pages section.
 */
package net.duohuo.magappx.common.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The bundled settings file (assets/config.json): site flags, bottom tabs, pages, typefaces. */
public class ConfigService {
    private final JSONObject config;

    public ConfigService(Context context) {
        try {
            InputStream in = context.getAssets().open("config.json");
            // All bytes are gathered before decoding, so a UTF-8 character split across two
            // 4096-byte reads is still decoded whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            config = JSON.parseObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // Any read or parse failure makes the constructor throw, so no instance exists without
            // a parsed config.
            throw new IllegalStateException("assets/config.json", e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    /** The page's list as JSON text ("[]" when the page is unknown). */
    public String loadPage(String page) {
        // E.g. a page name absent from pages returns "[]", an empty list; the pages object itself
        // must exist.
        Object value = config.getJSONObject("pages").get(page);
        return value == null ? "[]" : JSON.toJSONString(value);
    }
}
