/*
 * Holds the parsed fields of an assistant message's JSON content: a type, a description and a list
 * of key/value pairs, each read back through a plain getter. No field is checked or given a
 * default, so any of them may be null.
 */
package net.duohuo.magappx.chat.bean;

import java.util.List;

/** The JSON content of an assistant message (is_json 1). */
public class AssistantContentBean {
    public String type;
    public String des;
    public List<ExtraInfoBean> extra_info;

    public String getType() {
        return type;
    }

    public String getDes() {
        return des;
    }

    public List<ExtraInfoBean> getExtra_info() {
        return extra_info;
    }

    public static class ExtraInfoBean {
        public String key;
        public String val;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }
    }
}
