package net.duohuo.magappx.common.dataview.model;

/** One home column of the "index_fragment" page. */
public class Tab {
    public String uniqid;
    public String name;
    public String link;
    /**
     * Kept as text as received, not as a boolean.
     */
    public String is_default;
}
