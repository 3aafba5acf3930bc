/*
 * Base screen that every subclass's layout passes through. onCreate looks for a companion class
 * named after the subclass with a $$Proxy suffix; if one exists, it injects into the activity and
 * registers its events, which onDestroy unregisters. setContentView wraps the given layout in a
 * shared frame with a navigator bar, wires the back icon to finish, shows the title and then binds
 * ButterKnife. Navigator writes into that frame's views, so its methods need setContentView to
 * have run first.
 */
package net.duohuo.magappx.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.duohuo.core.IProxy;
import net.duohuo.magapp.R;

import butterknife.ButterKnife;

/**
 * Base screen: injects its $$Proxy in onCreate, puts the layout under the navigator bar and binds ButterKnife.
 */
public class MagBaseActivity extends FragmentActivity {
    /**
     * Handler on the main looper that subclasses can post to.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private IProxy proxy;
    /**
     * Inner-class instance whose methods look up views in this activity, so they work only after
     * the frame is in place.
     */
    private final Navigator navigator = new Navigator();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // For a class Foo this loads Foo$$Proxy by reflection and needs a no-argument
            // constructor it can call.
            proxy = (IProxy) Class.forName(getClass().getName() + "$$Proxy").newInstance();
        } catch (ClassNotFoundException e) {
            proxy = null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (proxy != null) {
            proxy.inject(this, this);
            proxy.injectEvent(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the events registered in onCreate; skipped when no proxy was found.
        if (proxy != null) proxy.unInjectEvent(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base frame is set first and the subclass layout is inflated into its content slot,
        // so IDs from both live in one view tree.
        super.setContentView(R.layout.activity_mag_base);
        ViewGroup content = findViewById(R.id.mag_base_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        findViewById(R.id.icon_navi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.navi_title)).setText(getTitle());
        // Binding last lets ButterKnife see both the frame and the subclass layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title can change before setContentView, when the bar does not exist yet and the lookup
        // returns null.
        TextView titleV = findViewById(R.id.navi_title);
        if (titleV != null) titleV.setText(title);
    }

    public MagBaseActivity getActivity() {
        return this;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /** The title bar above the screen's layout. */
    public class Navigator {
        public void setBackgroundColor(int color) {
            findViewById(R.id.navigator_bar).setBackgroundColor(color);
        }

        public ImageView getNaviIconBackV() {
            return findViewById(R.id.icon_navi_back);
        }

        public void setTitle(String title) {
            // Goes through Activity.setTitle so that onTitleChanged updates the bar.
            MagBaseActivity.this.setTitle(title);
        }

        public void setAction(int drawableRes, View.OnClickListener listener) {
            show(findViewById(R.id.navi_action), drawableRes, listener);
        }

        public void setSecondAction(int drawableRes, View.OnClickListener listener) {
            show(findViewById(R.id.navi_action_second), drawableRes, listener);
        }

        public void setActionText(String text, View.OnClickListener listener) {
            TextView textV = findViewById(R.id.navi_action_text);
            textV.setText(text);
            textV.setVisibility(View.VISIBLE);
            textV.setOnClickListener(listener);
        }

        private void show(ImageView view, int drawableRes, View.OnClickListener listener) {
            view.setImageResource(drawableRes);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }
}
