package net.duohuo.magappx.info.model;

/** A content row: an article or video of a department. */
public class InfoItem {
    /**
     * department_name is the source shown under the title in InfoDataView.
     */
    public String id;
    public String title;
    public String pic_url;
    public String link;
    public String department_name;
    public String type;
}
