package com.cyletec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the request interceptors which app is calling and over which network: the app id is the
 * package name, the network type and subtype are those of the active network ("none" without one).
 */
public class ConnectivityMonitor {

    private final Context context;

    public ConnectivityMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? "none" : info.getTypeName();
    }

    public String getNetworkSubtype() {
        NetworkInfo info = activeNetwork();
        return info == null ? "none" : info.getSubtypeName();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
