package net.duohuo.magappx.main.indextab;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import net.duohuo.core.adapter.DataPageAdapter;

/** A page of a tab pager: refreshed from its tab, and loaded lazily when first shown. */
public class TabFragment extends Fragment {
    private boolean lazyLoaded;

    /**
     * The base does nothing and has no adapter; pages override these.
     */
    public void refresh() {
    }

    public DataPageAdapter getAdapter() {
        return null;
    }

    /** Called once, when the fragment is first shown with its view made. */
    protected void lazyLoad() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that is already visible when its view is made. setUserVisibleHint covers a
        // page shown later, which may come before its view exists.
        if (getUserVisibleHint()) tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) tryLazyLoad();
    }

    private void tryLazyLoad() {
        // The flag keeps lazyLoad to once per instance, even when the view is rebuilt.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }
}
