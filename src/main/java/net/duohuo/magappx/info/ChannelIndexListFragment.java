package net.duohuo.magappx.info;

import net.duohuo.magappx.main.indextab.TabFragment;

/** A channel's index page; the home body refreshes it through TabFragment.refresh. */
public class ChannelIndexListFragment extends TabFragment {
}
