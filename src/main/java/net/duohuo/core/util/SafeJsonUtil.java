/*
 * fastjson helpers: parse errors, null input, wrong types and out-of-range indexes give null, ""
 * or an empty list instead of an exception.
 */
package net.duohuo.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson helpers that never throw: bad input gives null, or an empty list.
 */
public class SafeJsonUtil {
    public static <T> T parseBean(Object json, Class<T> clazz) {
        if (json == null) return null;
        try {
            // A fastjson JSON value is converted directly. Anything else is parsed from its
            // toString text.
            return json instanceof JSON ? ((JSON) json).toJavaObject(clazz) : JSON.parseObject(json.toString(), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // A null string parses to a null array, which the overload below turns into an empty
            // list.
            return parseList(JSON.parseArray(json), clazz);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (array == null) return list;
        try {
            list.addAll(array.toJavaList(clazz));
        } catch (Exception e) {
            // Results are all or nothing: if any element fails, rows already added are dropped.
            list.clear();
        }
        return list;
    }

    public static boolean getBoolean(String value) {
        // Only "1" or "true" in any case gives true; null and "0" give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static String getString(JSONObject object, String key) {
        if (object == null) return "";
        String value = object.getString(key);
        return value == null ? "" : value;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        try {
            return object == null ? null : object.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        try {
            // An index outside 0..size-1 gives null. So does an element that is not an object.
            return array == null || index < 0 || index >= array.size() ? null : array.getJSONObject(index);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseJSONObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
