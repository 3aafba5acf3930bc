package com.pelterel.sdk.entry

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** The init answer: the home pages (web pages) and the nav bar items. */
class HomePageDataBean : Serializable {
    var page: List<PageItem>? = null
    var navs: List<NavItem>? = null

    class PageItem : Serializable {
        var url: String? = null
    }

    class NavItem : Serializable {
        var id: Int = 0
        var title: String? = null
        var jump: String? = null

        /**
         * Maps the server's is_show_btn key onto showBtn; openJump reads it through is_show_btn().
         */
        @JSONField(name = "is_show_btn")
        var showBtn: Int? = null

        fun is_show_btn(): Int? = showBtn
    }
}
