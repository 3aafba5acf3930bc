/*
 * Endpoint url constants, each made by appending a path to HOST, for the subscription,
 * video-comment and show requests. Also a helper that turns relative or scheme-less links into
 * absolute https urls. Net.fullUrl can later swap the host part of these urls.
 */
package net.duohuo.magappx;

import android.text.TextUtils;

public class API {
    /**
     * The trailing slash matters, because each path below is appended with no separator.
     */
    public static final String HOST = "https://api.example/mag/";

    public static class Subscription {
        public static final String setCare = HOST + "subscription/v1/department/setCare";
        public static final String departmentDetail = HOST + "subscription/v1/department/detail";
        public static final String departmentList = HOST + "subscription/v1/department/list";
        public static final String departmentContentList = HOST + "subscription/v1/department/contentList";
        public static final String groupDepartmentList = HOST + "subscription/v1/group/departmentList";
        public static final String groupAllList = HOST + "subscription/v1/group/allList";
        public static final String noticeList = HOST + "subscription/v1/notice/list";
        public static final String chatList = HOST + "subscription/v1/chat/list";
        public static final String chatSend = HOST + "subscription/v1/chat/send";
    }

    public static class Video {
        public static final String showCommentv2 = HOST + "show/v2/comment/list";
        public static final String contentAddComment = HOST + "show/v1/content/addComment";
        public static final String contentAddApplaud = HOST + "show/v1/content/addApplaud";
        public static final String contentCancelApplaud = HOST + "show/v1/content/cancelApplaud";
        public static final String applaudComment = HOST + "show/v1/comment/applaud";
        public static final String cancelApplaudComment = HOST + "show/v1/comment/cancelApplaud";
    }

    public static class Show {
        public static final String getVideoList = HOST + "show/v1/video/list";
        public static final String viewTime = HOST + "show/v1/video/viewTime";
    }

    /** "//x" -> "https://x", "/path" -> the site host + path, null -> "". */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("//")) return "https:" + url;
        if (url.startsWith("/")) return "https://api.example" + url;
        return url;
    }
}
