/*
 * Holds the fields shared by card models: title-row settings plus a typed list of the card's
 * items, exposed through plain getters.
 */
package net.duohuo.magappx.common.dataview.model;

import java.util.List;

/** What every card model has: its title and "more" row, and its items. */
public class CardItem<I> {
    public String title;
    public String more_link;
    public String guide_jump_des;
    public boolean more_show;
    public boolean title_show;
    /**
     * The element type is set by each subclass; the list stays null until something fills it, and
     * getItems returns it as is.
     */
    public List<I> items;

    public String getTitle() {
        return title;
    }

    public String getMore_link() {
        return more_link;
    }

    public String getGuide_jump_des() {
        return guide_jump_des;
    }

    public boolean isMore_show() {
        return more_show;
    }

    public boolean isTitle_show() {
        return title_show;
    }

    public List<I> getItems() {
        return items;
    }
}
