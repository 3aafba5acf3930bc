/*
 * Hosts the column video list in a single fragment container. It keeps one viewing timer that the
 * fragment reaches through getSingleTimeRewardHelper. Two nested listeners for the player's
 * network watchdog show short toasts when the connection switches to mobile data or is lost. They
 * hold the activity weakly and do nothing once it is gone.
 */
package net.duohuo.magappx.video.videoplay;

import android.os.Bundle;
import android.widget.Toast;

import com.aliyun.player.aliyunplayer.util.NetWatchdog;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.video.videoplay.view.ColumnVideoListFragment;

import java.lang.ref.WeakReference;

/** The column video player: ColumnVideoListFragment for the int extra contentId, with its viewing timer. */
public class VideoPlayActivity extends MagBaseActivity {
    private final SingleTimeRewardHelper singleTimeRewardHelper = new SingleTimeRewardHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_display);
        // Runs only on a fresh start. After recreation, the fragment manager restores the existing
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            ColumnVideoListFragment fragment = new ColumnVideoListFragment();
            Bundle args = new Bundle();
            // A missing extra reaches the fragment as 0.
            args.putInt("contentId", getIntent().getIntExtra("contentId", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, fragment).commit();
        }
    }

    public SingleTimeRewardHelper getSingleTimeRewardHelper() {
        return singleTimeRewardHelper;
    }

    private static void hint(WeakReference<VideoPlayActivity> activity, String text) {
        // Shows nothing if the activity has already been collected.
        if (activity.get() != null) Toast.makeText(activity.get(), text, Toast.LENGTH_SHORT).show();
    }

    public static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private final WeakReference<VideoPlayActivity> activity;

        public MyNetChangeListener(VideoPlayActivity activity) {
            // Held weakly, so registering this listener with the watchdog does not keep a finished
            // activity in memory.
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onWifiTo4G() {
            hint(activity, "当前为移动网络，请注意流量消耗");
        }

        @Override
        public void on4GToWifi() {
        }

        @Override
        public void onNetDisconnected() {
        }
    }

    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        private final WeakReference<VideoPlayActivity> activity;

        public MyNetConnectedListener(VideoPlayActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
        }

        @Override
        public void onNetUnConnected() {
            hint(activity, "网络已断开，请检查网络");
        }
    }
}
