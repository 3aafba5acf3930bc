/*
 * Wraps a parsed JSON object and never holds null. Input that fails to parse, or parses to null,
 * becomes an empty object, so success() is false and the lookups return null or empty.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A server answer: {"success":true,"msg":"","data":{...}} or {"success":true,"list":[...]}, plus any top-level key.
 */
public class Result {
    private final JSONObject json;

    public Result(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public static Result parse(String text) {
        try {
            return new Result(JSON.parseObject(text));
        } catch (Exception e) {
            return new Result(null);
        }
    }

    public boolean success() {
        // Gives false when the key is missing.
        return json.getBooleanValue("success");
    }

    public String msg() {
        return json.getString("msg");
    }

    public JSONObject getData() {
        Object data = json.get("data");
        // Gives null if data is missing or is an array.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /** The rows: top-level list, else data as an array, else data.list; never null. */
    public JSONArray getList() {
        Object list = json.get("list");
        // Example: {"data":{"list":[1]}}. The top-level list is missing, so data is taken; data is
        // an object, so its list gives [1]. Otherwise an empty array is returned.
        if (!(list instanceof JSONArray)) list = json.get("data");
        if (list instanceof JSONObject) list = ((JSONObject) list).get("list");
        return list instanceof JSONArray ? (JSONArray) list : new JSONArray();
    }

    public Object get(String key) {
        return json.get(key);
    }
}
