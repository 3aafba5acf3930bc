/*
 * Collects everything the share panel needs into one mutable object through a chained Builder: the
 * share itself, its type values, counts, a tag, a black id and two ordered item lists.
 * ShareDynamicPopWindow shows the platform items first and the other items after them, each in the
 * order they were appended. build returns the very instance the builder filled, so setters called
 * after build still change it.
 */
package net.duohuo.magappx.common.comp.share;

import android.content.Context;

import net.duohuo.magappx.common.model.MAG_SHARE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the share panel shows: the share, its context, the platform items and the other items. */
public class ShareConfig {
    public static final int TYPE_SHOW = 1;
    /**
     * A fixed set of six platform entries that can be passed to appendPlatItems as one group.
     */
    public static final MAG_SHARE[] platsExcludeLetter = {MAG_SHARE.WX_CIRCLE, MAG_SHARE.WX_FRIEND, MAG_SHARE.QQ, MAG_SHARE.QZONE, MAG_SHARE.SINA, MAG_SHARE.COPY_LINK};

    public Share share;
    public int type;
    public boolean self;
    public int shareType;
    public String typeValue;
    public int commentCount;
    public int applaudCount;
    public String shareLinkTag;
    public String blackId;
    /**
     * The lists are final, so the Builder only appends to them. Each call adds at the end and
     * keeps duplicates.
     */
    public final List<MAG_SHARE> platItems = new ArrayList<>();
    public final List<MAG_SHARE> otherItems = new ArrayList<>();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final ShareConfig config = new ShareConfig();

        public Builder setShare(Share share) {
            config.share = share;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder isSelf(boolean self) {
            config.self = self;
            return this;
        }

        public Builder setShareType(int shareType) {
            config.shareType = shareType;
            return this;
        }

        public Builder setTypeValue(String typeValue) {
            config.typeValue = typeValue;
            return this;
        }

        public Builder setCommentCount(int count) {
            config.commentCount = count;
            return this;
        }

        public Builder setApplaudCount(int count) {
            config.applaudCount = count;
            return this;
        }

        public Builder setShareLinkTag(String tag) {
            config.shareLinkTag = tag;
            return this;
        }

        public Builder setBlackId(String blackId) {
            config.blackId = blackId;
            return this;
        }

        /**
         * Appends every given item in order. appendOtherItem below drops nulls instead.
         */
        public Builder appendPlatItems(MAG_SHARE... items) {
            config.platItems.addAll(Arrays.asList(items));
            return this;
        }

        public Builder appendOtherItem(MAG_SHARE item) {
            // Null items are skipped, so optional entries can be passed directly:
            // appendOtherItems(a, null, b) adds a and then b.
            if (item != null) config.otherItems.add(item);
            return this;
        }

        public Builder appendOtherItems(MAG_SHARE... items) {
            for (MAG_SHARE item : items) appendOtherItem(item);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so building twice gives the same object.
         */
        public ShareConfig build() {
            return config;
        }
    }
}
