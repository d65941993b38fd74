package com.cyletec.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cyletec.common.state.MonitoringState;
import com.cyletec.model.api.data.MonitoringStrategy;

/**
 * MonitoringState read from the SDK settings: the active flag and its grace period, the monitoring
 * strategy and the location permission.
 */
final class SdkMonitoringState implements MonitoringState {

    private final Context context;
    private final SettingsStore settings;

    SdkMonitoringState(Context context, SettingsStore settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
    }

    /**
     * A monitoring session stays registered after its check-out until the grace period ends (a trip
     * is still being recorded then; identifier rotation waits for it).
     */
    @Override
    public boolean isRegistered() {
        org.joda.time.DateTime gracePeriodEnd = settings.getGracePeriodEnd();
        return gracePeriodEnd != null && gracePeriodEnd.isAfterNow();
    }

    @Override
    public boolean isActive() {
        return settings.isActive();
    }

    /**
     * Active, or still inside a grace period that lasts at least threshold milliseconds more.
     */
    @Override
    public boolean isActiveFor(long threshold) {
        if (settings.isActive()) {
            return true;
        }
        org.joda.time.DateTime gracePeriodEnd = settings.getGracePeriodEnd();
        return gracePeriodEnd != null && gracePeriodEnd.getMillis() >= System.currentTimeMillis() + threshold;
    }

    @Override
    public MonitoringStrategy getMonitoringStrategy() {
        return settings.getMonitoringStrategy();
    }

    @Override
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCheckIn() {
        settings.setActive(true);
    }
}
