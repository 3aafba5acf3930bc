/*
 * Holds one column video in public fields with matching getters: the video url and content id,
 * cover, text, topics, counts, the posting user and share data. Nested types group the user's id
 * and name, and the share card, whose Wxapplet part holds gh_id and path.
 */
package net.duohuo.magappx.video.model;

import net.duohuo.magappx.common.dataview.model.Topic;

import java.util.List;

/** A video of a column: its url and cover, text and topics, poster, share data and counts. */
public class ColumnVideoListItem {
    public String video_url;
    public int video_content_id;
    public String cover_url;
    public String content;
    public List<Topic> topics;
    public int comment_num;
    public int praise_num;
    /**
     * May be null; the video pager sends user id 0 in that case.
     */
    public BandUser bandUser;
    /**
     * Has no default, so it stays null until assigned.
     */
    public ShareInfo shareInfo;

    public String getVideo_url() {
        return video_url;
    }

    public int getVideo_content_id() {
        return video_content_id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public BandUser getBandUser() {
        return bandUser;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static class BandUser {
        public int user_id;
        public String user_name;

        public int getUser_id() {
            return user_id;
        }
    }

    public static class ShareInfo {
        public String share_pic;
        public String share_url;
        public String des;
        public String title;
        /**
         * Starts as an empty Wxapplet, so getWxapplet returns non-null unless the field is set to
         * null.
         */
        public Wxapplet wxapplet = new Wxapplet();

        public String getShare_pic() {
            return share_pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getDes() {
            return des;
        }

        public String getTitle() {
            return title;
        }

        public Wxapplet getWxapplet() {
            return wxapplet;
        }

        public static class Wxapplet {
            public String gh_id;
            public String path;

            public String getGh_id() {
                return gh_id;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
