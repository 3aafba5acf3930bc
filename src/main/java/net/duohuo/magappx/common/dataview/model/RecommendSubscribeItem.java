/*
 * Card model whose items are departments a user can subscribe to; the header fields come from
 * CardItem and each item carries an id, name, picture, description, subscribe state and link.
 */
package net.duohuo.magappx.common.dataview.model;

import net.duohuo.magappx.UmEventData;

/** A recommend-subscribe card: departments with their subscribe state. */
public class RecommendSubscribeItem extends CardItem<RecommendSubscribeItem.ItemsBean> {
    public static class ItemsBean extends UmEventData {
        public String id;
        public String name;
        public String pic_url;
        public String des;
        /**
         * Kept as a string, and the only field with a setter, so a shown item's subscribe state
         * can be changed in place.
         */
        public String is_fans;
        public String link;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getDes() {
            return des;
        }

        public String getIs_fans() {
            return is_fans;
        }

        public void setIs_fans(String is_fans) {
            this.is_fans = is_fans;
        }

        public String getLink() {
            return link;
        }
    }
}
