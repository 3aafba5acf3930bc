package net.duohuo.magappx;

import net.duohuo.core.util.LogUtil;

/**
 * Base of the card item beans: reports a show or a click to analytics (Umeng is not served here: it is logged).
 */
public class UmEventData {
    /**
     * isShow true logs a show and false logs a click, with the subclass name.
     */
    public void uploadUmengEvent(boolean isShow) {
        LogUtil.d("UmEventData", (isShow ? "show " : "click ") + getClass().getSimpleName());
    }
}
