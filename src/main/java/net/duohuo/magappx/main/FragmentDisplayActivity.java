/*
 * Turns the url extra into a fragment through UrlScheme.urlToFragment and adds it to fragment_box,
 * or finishes when no fragment comes back.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** Shows the fragment of the scheme link in extra "url". */
public class FragmentDisplayActivity extends MagBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_display);
        // After recreation the fragment manager restores the added fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = UrlScheme.urlToFragment(getIntent().getStringExtra("url"));
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, fragment).commit();
        }
    }
}
