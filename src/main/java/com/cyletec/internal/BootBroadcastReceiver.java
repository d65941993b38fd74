/*
 * On each broadcast it receives, whatever the action, it initializes VibeLog with the context and
 * then calls VibeService.start with a null second argument and false. setEnabled switches this
 * receiver component on or off in the package manager.
 */
package com.cyletec.internal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyletec.VibeLog;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();

    public static void setEnabled(Context context, boolean enabled) {
        ComponentName component = new ComponentName(context, BootBroadcastReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the app process running while the component state changes.
        pm.setComponentEnabledSetting (component,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        VibeLog.init(context);
        VibeService.start(context, null, false);
    }
}
