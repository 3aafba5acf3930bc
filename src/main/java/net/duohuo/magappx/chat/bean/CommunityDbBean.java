package net.duohuo.magappx.chat.bean;

/** A message of a subscription account (chat or notification), kept in DhDB; create_time in seconds. */
public class CommunityDbBean {
    public int id;
    public String department_id;
    public String assistant_id;
    public String content;
    public int is_json;
    public int is_own;
    public int is_pic;
    public String pic;
    public String head;
    public int is_read;
    /**
     * In seconds, while TimeStampUtil.getTime takes milliseconds, so multiply by 1000L first.
     */
    public long create_time;
}
