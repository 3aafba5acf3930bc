package net.duohuo.magappx.common.comp.share;

/** The share panel's roles. */
public class SharePopWindow {
    /**
     * Run by ShareDynamicPopWindow when its ADD_DESKTOP item is tapped.
     */
    public interface ShortcutCallBack {
        void callback();
    }
}
