package net.duohuo.magappx.common.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class FilterUtil {
    /** The ids of page p (10 a page) of the first page's total list, joined by commas. */
    public static String filterVideoIds(int page, JSONArray totalList) {
        StringBuilder ids = new StringBuilder();
        // A null list gives an empty string, not an error.
        if (totalList == null) return "";
        // Ten per page. Example: with 25 items, page 2 takes indices 10 to 19 and page 3 takes 20
        // to 24.
        for (int i = (page - 1) * 10; i < Math.min(page * 10, totalList.size()); i++) {
            Object item = totalList.get(i);
            if (ids.length() > 0) ids.append(',');
            // Items may be objects holding an "id", or bare values.
            ids.append(item instanceof JSONObject ? ((JSONObject) item).getString("id") : String.valueOf(item));
        }
        return ids.toString();
    }
}
