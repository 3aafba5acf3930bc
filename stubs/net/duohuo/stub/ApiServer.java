/*
 * Stand-in for the MagApp X API server and the Hdk SDK server, which cannot be had here.
 * One small com.sun.net.httpserver program on 127.0.0.1: it holds its data in memory, loaded from
 * stubs/api-data.json, and answers each route from that state and the request (filters, paging, stored changes).
 * start() points the app's api.host setting at it.
 */
package net.duohuo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {
    interface Route {
        JSONObject answer(Map<String, String> q);
    }

    public final JSONObject data;
    /** The query of the last request, for a test to read. */
    public volatile Map<String, String> lastQuery;
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private ApiServer() throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), "UTF-8"));
        routes.put("/mag/info/v1/info/subjectList", new Route() {
            public JSONObject answer(Map<String, String> q) {
                return page(filter(data.getJSONArray("subjects"), "groupId", q.get("groupId")), q);
            }
        });
        routes.put("/mag/config/v1/cnmpDiy/listData", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray cards = data.getJSONObject("diy").getJSONArray(q.get("id"));
                if (cards == null) return fail("no page " + q.get("id"));
                JSONArray list = new JSONArray();
                for (int i = 0; i < cards.size(); i++) list.add(card(cards.getJSONObject(i)));
                JSONObject o = ok(null);
                o.put("list", list);
                return o;
            }
        });
        routes.put("/mag/subscription/v1/department/setCare", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONObject d = department(q.get("department_id"));
                if (d == null) return fail("no department");
                d.put("is_care", "1".equals(q.get("care_status")) ? "1" : "-1");
                return ok(null);
            }
        });
        routes.put("/mag/subscription/v1/chat/list", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray rows = new JSONArray(); // the account's messages after last_id, oldest first
                int last = q.containsKey("last_id") ? Integer.parseInt(q.get("last_id")) : 0;
                for (Object o : filter(data.getJSONArray("chats"), "department_id", q.get("department_id"))) {
                    if (((JSONObject) o).getIntValue("id") > last) rows.add(o);
                }
                return page(rows, q);
            }
        });
        routes.put("/mag/subscription/v1/chat/send", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray chats = data.getJSONArray("chats");
                int id = 0; // chats and notices share the app's message table: one id space
                for (String rows : new String[]{"chats", "notices"}) {
                    for (Object o : data.getJSONArray(rows)) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
                }
                JSONObject m = new JSONObject();
                m.put("id", id + 1);
                m.put("department_id", q.get("department_id"));
                m.put("content", q.get("content"));
                m.put("is_own", 1);
                m.put("create_time", System.currentTimeMillis() / 1000);
                chats.add(m);
                return ok(m);
            }
        });
        routes.put("/mag/subscription/v1/department/list", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray rows = filter(data.getJSONArray("departments"), "is_care", q.get("is_care"));
                rows = filter(filter(rows, "type_id", q.get("type_id")), "group_id", q.get("group_id"));
                return page(contains(rows, "name", q.get("name")), q);
            }
        });
        routes.put("/mag/subscription/v1/department/contentList", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray rows = new JSONArray();
                for (Object o : filter(filter(data.getJSONArray("contents"), "department_id", q.get("department_id")), "type", q.get("type"))) {
                    JSONObject row = (JSONObject) ((JSONObject) o).clone();
                    JSONObject d = department(row.getString("department_id"));
                    row.put("department_name", d.get("name"));
                    if (!"1".equals(q.get("is_care")) || "1".equals(d.get("is_care"))) rows.add(row);
                }
                return page(contains(rows, "title", q.get("keywords")), q);
            }
        });
        routes.put("/mag/subscription/v1/group/departmentList", new Route() {
            public JSONObject answer(Map<String, String> q) {
                return page(filter(data.getJSONArray("departments"), "is_care", "-1"), q);
            }
        });
        routes.put("/mag/subscription/v1/group/allList", new Route() {
            public JSONObject answer(Map<String, String> q) {
                return page(filter(data.getJSONArray("groups"), "type_id", q.get("type_id")), q);
            }
        });
        routes.put("/mag/subscription/v1/notice/list", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray rows = new JSONArray();
                for (Object o : data.getJSONArray("notices")) {
                    if ("1".equals(department(((JSONObject) o).getString("assistant_id")).get("is_care"))) rows.add(o);
                }
                return page(rows, q);
            }
        });
        routes.put("/mag/subscription/v1/department/detail", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONObject d = department(q.get("department_id"));
                if (d == null) return fail("no department");
                JSONObject detail = (JSONObject) d.clone();
                detail.put("is_care", d.getIntValue("is_care"));
                JSONArray items = new JSONArray();
                for (Object o : filter(data.getJSONArray("contents"), "department_id", d.getString("id"))) {
                    JSONObject c = (JSONObject) o, item = new JSONObject();
                    item.put("title", c.get("title"));
                    item.put("link", c.get("link"));
                    item.put("pics_arr", new JSONArray());
                    items.add(item);
                }
                JSONObject card = new JSONObject();
                card.put("_type", "horizontal_recommend");
                card.put("title", "最新内容");
                card.put("title_show", true);
                card.put("items", items);
                JSONArray cnmps = new JSONArray();
                cnmps.add(card);
                detail.put("cnmps", cnmps);
                return ok(detail);
            }
        });
        routes.put("/mag/show/v2/comment/list", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONArray rows = filter(data.getJSONArray("comments"), "content_id", q.get("content_id"));
                if ("true".equals(q.get("poster"))) rows = filter(rows, "is_poster", "1");
                final String sort = q.containsKey("sort") ? q.get("sort") : "desc";
                final String key = "hot".equals(sort) ? "applaud_count" : "create_time";
                rows.sort(new java.util.Comparator<Object>() {
                    public int compare(Object a, Object b) {
                        int c = Long.compare(((JSONObject) a).getLongValue(key), ((JSONObject) b).getLongValue(key));
                        return "asc".equals(sort) ? c : -c;
                    }
                });
                return page(rows, q);
            }
        });
        for (final String action : new String[]{"applaud", "cancelApplaud"}) {
            routes.put("/mag/show/v1/comment/" + action, new Route() {
                public JSONObject answer(Map<String, String> q) {
                    JSONArray rows = filter(data.getJSONArray("comments"), "id", q.get("comment_id"));
                    if (rows.isEmpty()) return fail("no comment");
                    JSONObject c = rows.getJSONObject(0);
                    boolean add = "applaud".equals(action);
                    if (c.getIntValue("is_applaud") == (add ? 1 : 0)) return fail("already");
                    c.put("is_applaud", add ? 1 : 0);
                    c.put("applaud_count", c.getIntValue("applaud_count") + (add ? 1 : -1));
                    return ok(null);
                }
            });
        }
        routes.put("/mag/show/v1/video/list", new Route() {
            public JSONObject answer(Map<String, String> q) {
                int from = q.containsKey("contentId") ? Integer.parseInt(q.get("contentId")) : 0;
                String ids = q.containsKey("videoIds") ? "," + q.get("videoIds") + "," : "";
                JSONArray after = new JSONArray(), chosen = new JSONArray(), total = new JSONArray();
                for (Object o : data.getJSONArray("videos")) {
                    int id = ((JSONObject) o).getIntValue("video_content_id");
                    if (id >= from) {
                        after.add(o);
                        total.add(id);
                    }
                    if (ids.contains("," + id + ",")) chosen.add(o);
                }
                JSONObject o = ids.length() > 2 ? page(chosen, new HashMap<String, String>()) : page(after, q);
                o.put("totalList", total);
                return o;
            }
        });
        routes.put("/mag/show/v1/video/viewTime", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONObject view = new JSONObject();
                view.put("content_id", q.get("content_id"));
                view.put("seconds", Long.parseLong(q.get("seconds")));
                data.getJSONArray("view_times").add(view);
                return ok(null);
            }
        });
        routes.put("/sdk/index/init", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONObject home = new JSONObject();
                home.put("page", sdk().get("page"));
                home.put("navs", sdk().get("navs"));
                return sdk(q, home);
            }
        });
        routes.put("/sdk/index/walletLink", new Route() {
            public JSONObject answer(Map<String, String> q) {
                JSONObject link = new JSONObject();
                link.put("link", sdk().getString("wallet") + "?token=" + q.get("token"));
                return q.containsKey("token") && !q.get("token").isEmpty() ? sdk(q, link) : sdk(q, null);
            }
        });
        for (final String[] list : new String[][]{{"/sdk/recommend/deserveLists", "goods"}, {"/sdk/bianxian/activityArea/getList", "activities"}}) {
            routes.put(list[0], new Route() {
                public JSONObject answer(Map<String, String> q) {
                    JSONObject rows = new JSONObject();
                    rows.put("list", sdk().get(list[1]));
                    return sdk(q, rows);
                }
            });
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                answer(ex);
            }
        });
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1 and sets api.host and hdk.host to it. */
    public static ApiServer start() throws Exception {
        ApiServer s = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + s.server.getAddress().getPort());
        System.setProperty("hdk.host", "http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
        return s;
    }

    JSONObject sdk() {
        return data.getJSONObject("sdk");
    }

    /** The SDK server's answer: {"code":200,"msg":"ok","data":...} for a known app key with data, else an error code. */
    JSONObject sdk(Map<String, String> q, Object answer) {
        JSONObject o = new JSONObject();
        boolean known = sdk().getJSONArray("app_keys").contains(q.get("app_key"));
        o.put("code", !known ? 403 : answer == null ? 400 : 200);
        o.put("msg", !known ? "app_key 无效" : answer == null ? "缺少参数" : "ok");
        o.put("data", answer);
        return o;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange ex) {
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            lastQuery = q;
            if (ex.getRequestURI().getPath().startsWith("/mag/static/")) {
                picture(ex);
                return;
            }
            Route route = routes.get(ex.getRequestURI().getPath());
            JSONObject body = route == null ? fail("no route " + ex.getRequestURI().getPath()) : route.answer(q);
            byte[] bytes = body.toJSONString().getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(route == null ? 404 : 200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    public JSONObject department(String id) {
        JSONArray rows = filter(data.getJSONArray("departments"), "id", id == null ? "-" : id);
        return rows.isEmpty() ? null : rows.getJSONObject(0);
    }

    /** A card with its departments as items, each with its subscribe state now. */
    JSONObject card(JSONObject card) {
        JSONObject out = (JSONObject) card.clone();
        JSONArray ids = (JSONArray) out.remove("departments");
        if (ids != null) {
            JSONArray items = new JSONArray();
            for (Object id : ids) {
                JSONObject d = department((String) id);
                JSONObject item = new JSONObject();
                for (String k : new String[]{"id", "name", "des", "pic_url", "link"}) item.put(k, d.get(k));
                item.put("is_fans", d.get("is_care"));
                items.add(item);
            }
            out.put("items", items);
        }
        return out;
    }

    /** Every picture is a blank placeholder: a white 64x64 PNG. */
    private static void picture(HttpExchange ex) throws java.io.IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 64, 64);
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
        ex.close();
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("success", false);
        o.put("msg", msg);
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("msg", "");
        o.put("data", data);
        return o;
    }

    /** Rows whose key equals value (all rows when value is empty). */
    static JSONArray filter(JSONArray rows, String key, String value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value == null || value.isEmpty() || value.equals(row.getString(key))) out.add(row);
        }
        return out;
    }

    /** Rows whose key contains the text (all rows when it is empty). */
    static JSONArray contains(JSONArray rows, String key, String text) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            if (text == null || text.isEmpty() || String.valueOf(rows.getJSONObject(i).getString(key)).contains(text)) out.add(rows.get(i));
        }
        return out;
    }

    /** {"success":true,"list":[rows of page p]} with p from 1 and step rows a page. */
    static JSONObject page(JSONArray rows, Map<String, String> q) {
        int p = q.containsKey("p") ? Integer.parseInt(q.get("p")) : 1;
        int step = q.containsKey("step") ? Integer.parseInt(q.get("step")) : 20;
        JSONArray list = new JSONArray();
        for (int i = (p - 1) * step; i < Math.min(rows.size(), p * step); i++) list.add(rows.get(i));
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("msg", "");
        o.put("list", list);
        return o;
    }
}
