/*
 * Counts as resolved only when app-wide notifications are enabled and the notification channel
 * whose id comes from SharedConst is also enabled. The action picks the settings screen that
 * matches the first failing check. Before Android O, the legacy app notification screen is always
 * opened. From O onward, the app screen is opened if all notifications are off; otherwise the
 * channel screen is opened if only the channel is off; otherwise nothing is opened.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.cyletec.utils.SharedConst;
import com.cyletec.utils.extensions.common.ContextKt;

public final class WatchDogChannelDisabledResolver extends WallDialogResolver {

    public WatchDogChannelDisabledResolver(Fragment fragment) {
        super(fragment);
    }

    private boolean areNotificationsEnabled() {
        return ContextKt.areNotificationsEnabled(getNavigator().getAppContext());
    }

    private boolean isForegroundNotificationChannelEnabled() {
        return ContextKt.isNotificationChannelEnabled(
                getNavigator().getAppContext(),
                SharedConst.INSTANCE.getWATCHDOG_NOTIFICATION_CHANNEL_ID()
        );
    }

    /**
     * Used only for the pre-O "app_uid" extra.
     */
    private int getAppUID() {
        return getNavigator().getAppContext().getApplicationInfo().uid;
    }

    private String getPackageName() {
        return getNavigator().getAppContext().getPackageName();
    }

    @Override
    public boolean isResolved() {
        // Because && short-circuits, the channel is not queried when app-level notifications are
        // already off.
        return areNotificationsEnabled() && isForegroundNotificationChannelEnabled();
    }

    @Override
    public void onActionClicked(int requestCode) {
        Intent targetIntent;
        // On this branch the intent is built without checking either condition, so the screen
        // opens even if both checks already pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before Android O the app notification settings take these legacy extras
            targetIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            targetIntent.putExtra("app_package", getPackageName());
            targetIntent.putExtra("app_uid", getAppUID());
        } else {
            // The app-wide switch is checked first. When both the switch and the channel are off,
            // the user lands on the app screen first.
            if (!areNotificationsEnabled()) {
                targetIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                targetIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else if (!isForegroundNotificationChannelEnabled()) {
                targetIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                targetIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                targetIntent.putExtra(
                        Settings.EXTRA_CHANNEL_ID,
                        SharedConst.INSTANCE.getWATCHDOG_NOTIFICATION_CHANNEL_ID()
                );
            } else {
                // When both checks pass on O or later, no activity starts, so no result arrives
                // for this request code.
                targetIntent = null;
            }
        }

        if (targetIntent != null) {
            getNavigator().startActivityFromFragmentForResult(targetIntent, requestCode);
        }
    }
}
