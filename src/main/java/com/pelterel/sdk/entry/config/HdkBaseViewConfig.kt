package com.pelterel.sdk.entry.config

/** A native element that Hdk.loadElement builds: 0 今日值得买, 1 活动专区. */
abstract class HdkBaseViewConfig {
    /**
     * Which element to build; each subclass returns its fixed value.
     */
    abstract fun getItemViewType(): Int
}

/** The 今日值得买 goods list. */
class WorthBuyingTodayConfig : HdkBaseViewConfig() {
    override fun getItemViewType(): Int = 0
}

/** The 活动专区 activity area. */
class ActivityAreaConfig : HdkBaseViewConfig() {
    override fun getItemViewType(): Int = 1
}
