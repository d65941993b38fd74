/*
 * Shows an indefinite "no connection" snackbar on the activity's root view once the connection has
 * stayed lost for a delay, and removes it when the state changes. The constructor builds the
 * snackbar and a runnable that shows it. onNetworkStateChanged either posts that runnable with the
 * delay or cancels it and dismisses the snackbar. onRefreshState shows the snackbar at once while
 * no network is available. Both callbacks do nothing unless the network connection alert is
 * enabled in the app config.
 */
package com.cyletec.core.achitecture.network;

import android.app.Activity;
import android.view.View;

import com.cyletec.core.R;
import com.cyletec.core.common.extensions.NetworkAlertSnackbarExtKt;
import com.cyletec.core.data.config.AppConfig;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.common.ActivityKt;
import com.cyletec.utils.extensions.common.ContextKt;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;

@GeneratedJacocoIgnore
public final class SnackbarNetworkStateController implements ConsumedNetworkStateChanged {
    private final Activity activity;
    private Runnable alertSnackbarRunnable;
    private Snackbar networkAlertSnackbar;
    /**
     * Delay in milliseconds, so the alert appears 5 seconds after going offline.
     */
    private static final long NETWORK_ALERT_DELAY_TIME = 5000L;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SnackbarNetworkStateController(Activity activity) {
        this.activity = activity;
        // With no root view the snackbar stays null, and the null checks in every later show and
        // dismiss skip it.
        View rootView = ActivityKt.getRootView(this.activity);
        if (rootView != null) {
            // LENGTH_INDEFINITE keeps the alert up until dismiss is called on a state change.
            Snackbar snackbar = Snackbar.make(rootView, rootView.getContext().getString(R.string.no_connection_message),
                    Snackbar.LENGTH_INDEFINITE);
            NetworkAlertSnackbarExtKt.setActionByFlavor(snackbar, this.activity);
            this.networkAlertSnackbar = snackbar;
        }
        // Shows the alert once the delay after losing the connection has passed
        this.alertSnackbarRunnable = new Runnable() {
            @Override
            public final void run() {
                Snackbar snackbar = SnackbarNetworkStateController.this.networkAlertSnackbar;
                if (snackbar != null) {
                    snackbar.show();
                }
            }
        };
    }

    @Override
    public void onNetworkStateChanged(boolean isOnline) {
        if (AppConfig.Companion.getNETWORK_CONNECTION_ALERT().getEnable()) {
            if (!isOnline) {
                Snackbar snackbar = this.networkAlertSnackbar;
                // Offline only schedules the alert when snackbar.isShown() is false; otherwise it falls
                // through to the cancel-and-dismiss path below.
                if (snackbar != null && !snackbar.isShown()) {
                    View rootView = ActivityKt.getRootView(this.activity);
                    if (rootView != null) {
                        // The same runnable instance is kept in a field so that removeCallbacks
                        // below can cancel this pending show.
                        rootView.postDelayed(this.alertSnackbarRunnable, NETWORK_ALERT_DELAY_TIME);
                    }
                    return;
                }
            }
            View rootView = ActivityKt.getRootView(this.activity);
            if (rootView != null) {
                // Cancelling here means a disconnect shorter than 5 seconds never displays the
                // alert.
                rootView.removeCallbacks(this.alertSnackbarRunnable);
            }
            Snackbar snackbar = this.networkAlertSnackbar;
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * Unlike the offline path, this shows the alert with no delay and never dismisses it.
     */
    public final void onRefreshState() {
        if (AppConfig.Companion.getNETWORK_CONNECTION_ALERT().getEnable() && !ContextKt.isNetworkAvailable(this.activity)) {
            Snackbar snackbar = this.networkAlertSnackbar;
            if (snackbar != null) {
                snackbar.show();
            }
        }
    }
}
