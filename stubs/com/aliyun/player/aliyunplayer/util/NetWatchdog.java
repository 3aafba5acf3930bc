/*
 * Stand-in for the Aliyun player's NetWatchdog (the Aliyun player SDK is not served): watches connectivity
 * and reports wifi to mobile data, mobile data to wifi, lost and regained connections.
 */
package com.aliyun.player.aliyunplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    private int lastType = -2;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            int type = info != null && info.isConnected() ? info.getType() : -1;
            if (type == lastType) return;
            if (type == -1) {
                if (netChangeListener != null) netChangeListener.onNetDisconnected();
                if (netConnectedListener != null) netConnectedListener.onNetUnConnected();
            } else {
                if (lastType == -1 && netConnectedListener != null) netConnectedListener.onReNetConnected(true);
                if (netChangeListener != null && type == ConnectivityManager.TYPE_MOBILE && lastType != type) netChangeListener.onWifiTo4G();
                if (netChangeListener != null && type == ConnectivityManager.TYPE_WIFI && lastType == ConnectivityManager.TYPE_MOBILE) netChangeListener.on4GToWifi();
            }
            lastType = type;
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void startWatch() {
        if (watching) return;
        watching = true;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!watching) return;
        watching = false;
        context.unregisterReceiver(receiver);
    }
}
