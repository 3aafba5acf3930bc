package net.duohuo.magappx.common.dataview;

/** The blank above a card. */
public class TopBlankDataView {
}
