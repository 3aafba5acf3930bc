package net.duohuo.magappx.common.dataview;

import androidx.fragment.app.Fragment;

/** The slide banner whose colours the home strip follows; the home body joins it through these two roles. */
public class SlideCombinationDataView {
    /**
     * The home body implements this. It gives its current page and takes the banner's colour or
     * image for the strip.
     */
    public interface ParentFragment {
        Fragment getCurrentFragment();

        void setSlideCombinationBg(boolean isSlide, String color, String image);
    }

    /**
     * A page that holds a banner hands it out through this.
     */
    public interface ChildFragment {
        SlideCombinationDataView getSlideCombinationDataView();
    }
}
