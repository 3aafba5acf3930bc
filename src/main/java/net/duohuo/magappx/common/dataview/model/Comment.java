package net.duohuo.magappx.common.dataview.model;

import java.util.List;

/** A comment of a content, with its replies. */
public class Comment {
    public String id;
    public String user_name;
    public String user_head;
    public String content;
    public long create_time;
    public int applaud_count;
    public int is_applaud;
    /**
     * Replies are Comments themselves, so a reply may carry replies of its own.
     */
    public List<Comment> replies;
}
