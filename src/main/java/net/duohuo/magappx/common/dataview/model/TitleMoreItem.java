/*
 * Immutable value for one title row; every field is set once by the constructor.
 */
package net.duohuo.magappx.common.dataview.model;

/** The title and "more" row of a card. */
public class TitleMoreItem {
    public final String title;
    public final String moreLink;
    public final String guideJumpDes;
    public final boolean moreShow;
    public final boolean titleShow;
    public final boolean flag;

    /**
     * moreShow comes before titleShow here, so these two adjacent booleans can be swapped by a
     * caller without any compile error.
     */
    public TitleMoreItem(String title, String moreLink, String guideJumpDes, boolean moreShow, boolean titleShow, boolean flag) {
        this.title = title;
        this.moreLink = moreLink;
        this.guideJumpDes = guideJumpDes;
        this.moreShow = moreShow;
        this.titleShow = titleShow;
        this.flag = flag;
    }
}
