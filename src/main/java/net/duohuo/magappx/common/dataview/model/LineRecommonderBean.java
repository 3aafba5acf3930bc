package net.duohuo.magappx.common.dataview.model;

import net.duohuo.magappx.UmEventData;

import java.util.List;

/** A row of content cards; its items stay JSON, each parsed as an ItemsBean when shown. */
public class LineRecommonderBean extends CardItem<Object> {
    /**
     * One card of the row: its title, the link it opens and its pictures.
     */
    public static class ItemsBean extends UmEventData {
        public String title;
        public String link;
        public List<PicsArrBean> pics_arr;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public List<PicsArrBean> getPics_arr() {
            return pics_arr;
        }

        /**
         * One picture of a card, by url.
         */
        public static class PicsArrBean {
            public String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
