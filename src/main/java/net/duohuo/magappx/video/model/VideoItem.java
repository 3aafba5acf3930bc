package net.duohuo.magappx.video.model;

import com.alibaba.fastjson.JSONObject;

/** A small video: its show content (id, pic, title). */
public class VideoItem {
    /**
     * Read by key ("pic", "title"); it carries no typed fields.
     */
    public JSONObject show;
}
