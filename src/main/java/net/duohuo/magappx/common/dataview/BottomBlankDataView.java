package net.duohuo.magappx.common.dataview;

/** The blank below a card. */
public class BottomBlankDataView {
}
