/*
 * Card model listing recommended users, each item with an id, a display name and a head picture,
 * on top of CardItem's title-row fields.
 */
package net.duohuo.magappx.common.dataview.model;

import net.duohuo.magappx.UmEventData;

/** A recommend-user card. */
public class RecommendUserItem extends CardItem<RecommendUserItem.ItemsBean> {
    public static class ItemsBean extends UmEventData {
        public String user_id;
        public String user_name;
        public String user_head;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_head() {
            return user_head;
        }
    }
}
