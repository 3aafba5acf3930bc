/*
 * Either routes an incoming link and closes, or shows IndexMainBodyFragment for tab position 0 in
 * fragment_box with the navigator's back icon hidden.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.index.IndexMainBodyFragment;

/** The launcher: the home body of the first bottom tab; a magapp:// link given to it is routed on. */
public class IndexActivity extends MagBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch carrying data is only routed: the activity finishes before any layout is set.
        if (getIntent().getData() != null) {
            UrlScheme.toUrl(this, getIntent().getData().toString());
            finish();
            return;
        }
        setContentView(R.layout.activity_fragment_display);
        getNavigator().getNaviIconBackV().setVisibility(android.view.View.GONE);
        // Skipped on recreation, when the fragment manager brings back the fragment already added.
        if (savedInstanceState == null) {
            IndexMainBodyFragment fragment = new IndexMainBodyFragment();
            Bundle args = new Bundle();
            // homePosition 0 selects the first tab.
            args.putInt("homePosition", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, fragment).commit();
        }
    }
}
