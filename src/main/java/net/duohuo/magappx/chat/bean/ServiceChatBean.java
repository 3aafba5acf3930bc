package net.duohuo.magappx.chat.bean;

/** A chat message's parts; its picture is kept as JSON in CommunityDbBean.pic. */
public class ServiceChatBean {
    /**
     * Parsed from the JSON kept in CommunityDbBean.pic; width and height stay 0 when that JSON
     * leaves them out.
     */
    public static class PicBean {
        public int width;
        public int height;
        public String tburl;
        public String url;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getTburl() {
            return tburl;
        }

        public String getUrl() {
            return url;
        }
    }
}
