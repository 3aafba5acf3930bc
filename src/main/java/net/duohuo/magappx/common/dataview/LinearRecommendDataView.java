package net.duohuo.magappx.common.dataview;

/** The vertical sibling of HorizontalRecommendDataView; its touch handling for links is the same. */
public class LinearRecommendDataView {
    /**
     * Adds nothing of its own. All link-tap behaviour comes from HorizontalRecommendDataView's
     * override.
     */
    public static class LinkMovementMethodOverride extends HorizontalRecommendDataView.LinkMovementMethodOverride {
    }
}
