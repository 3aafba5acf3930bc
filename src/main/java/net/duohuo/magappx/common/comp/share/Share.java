package net.duohuo.magappx.common.comp.share;

/** What is shared: picture, link, description, title and the WeChat mini program. */
public class Share {
    public String pic;
    public String url;
    public String description;
    public String title;
    public Wxapplet wxapplet;

    /**
     * Not static, so a Wxapplet can only be created through an enclosing Share instance.
     */
    public class Wxapplet {
        public String ghId;
        public String path;
    }
}
