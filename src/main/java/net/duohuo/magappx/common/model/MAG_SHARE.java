/*
 * Lists the share-panel actions in a fixed order, each constant carrying its display text in
 * label.
 */
package net.duohuo.magappx.common.model;

/** The items of the share panel. */
public enum MAG_SHARE {
    WX_CIRCLE("朋友圈"), WX_FRIEND("微信好友"), QQ("QQ"), QZONE("QQ空间"), SINA("微博"), COPY_LINK("复制链接"), LETTER("私信"),
    BLACKLIST("拉黑"), DETAIL("详情"), ADD_DESKTOP("添加到桌面");

    public final String label;

    MAG_SHARE(String label) {
        this.label = label;
    }
}
