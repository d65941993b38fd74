/*
 * Context helpers that combine runtime permission checks, notification status and VibeSdk
 * registration into readiness flags and permission-state enums.
 * sendLocationPermissionStateAttributes feeds the computed location state, together with the app
 * mode, to analytics as user attributes.
 */
package com.cyletec.core.common.extensions;

import android.content.Context;
import android.os.Build;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.model.LocationPermissionState;
import com.cyletec.core.data.model.PermissionState;
import com.cyletec.vibe.VibeSdk;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

public final class ContextKt {

    /**
     * True only when at least one of the minimum location permissions is granted and VibeSdk is
     * registered. The SDK instance is fetched only after the permission check passes.
     */
    public static final boolean getAllRequirementAuthenticatedModeGranted(Context receiver) {
        if (com.cyletec.utils.extensions.common.ContextKt.isAnyPermissionGranted(receiver,
                PermissionManager.Companion.getMINIMUM_REQUIRED_LOCATION_PERMISSIONS())) {
            VibeSdk.Instance instance = VibeSdk.getInstance();
            if (instance.isRegistered()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than the authenticated check: every required permission, enabled notifications and
     * a registered VibeSdk must all hold, or the result is false.
     */
    public static final boolean getAllRequirementSmartModeGranted(Context receiver) {
        if (com.cyletec.utils.extensions.common.ContextKt.isAllPermissionGranted(receiver,
                PermissionManager.Companion.getREQUIRED_PERMISSIONS_FOR_SOJO())
                && com.cyletec.utils.extensions.common.ContextKt.isNotificationEnabled(receiver)) {
            VibeSdk.Instance instance = VibeSdk.getInstance();
            if (instance.isRegistered()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three-way result: all required location permissions give ALWAYS. Otherwise, on API level 29
     * and above, all minimum permissions give WHILE_USING. Anything else gives DENY, so below API
     * 29 a partial grant still counts as DENY.
     */
    public static final LocationPermissionState getLocationPermissionState(Context receiver) {
        if (com.cyletec.utils.extensions.common.ContextKt.isAllPermissionGranted(receiver,
                PermissionManager.Companion.getREQUIRED_LOCATION_PERMISSIONS())) {
            return LocationPermissionState.ALWAYS;
        } else {
            return Build.VERSION.SDK_INT >= 29
                    && com.cyletec.utils.extensions.common.ContextKt.isAllPermissionGranted(receiver,
                    PermissionManager.Companion.getMINIMUM_REQUIRED_LOCATION_PERMISSIONS())
                    ? LocationPermissionState.WHILE_USING
                    : LocationPermissionState.DENY;
        }
    }

    /**
     * Permissions are checked before notifications, so a user missing both gets
     * MISSING_REQUIRED_PERMISSIONS, not NOTIFICATION_DISABLED.
     */
    public static final PermissionState getPermissionState(Context receiver) {
        return !com.cyletec.utils.extensions.common.ContextKt.isAllPermissionGranted(receiver,
                PermissionManager.Companion.getREQUIRED_PERMISSIONS_FOR_SOJO())
                ? PermissionState.MISSING_REQUIRED_PERMISSIONS
                : (!com.cyletec.utils.extensions.common.ContextKt.isNotificationEnabled(receiver)
                ? PermissionState.NOTIFICATION_DISABLED
                : PermissionState.ALL_PERMISSION_GRANTED);
    }

    public static final void sendLocationPermissionStateAttributes(Context context) {
        Analytics analytics = Analytics.INSTANCE;
        Analytics.ETracker tracker = Analytics.ETracker.VIBE;
        LocationPermissionState locationPermissionState;
        String value;
        // The assignments inside the condition short-circuit. A null context, state or value
        // string each falls back to DENY's value, so an attribute is still sent.
        if (context == null || (locationPermissionState = getLocationPermissionState(context)) == null
                || (value = locationPermissionState.getValue()) == null) {
            value = LocationPermissionState.DENY.getValue();
        }

        // Sends two attributes, "mode" and "location_permission", through the VIBE tracker.
        analytics.withTracker(tracker).sendUserAttributes(
                MapsKt.mapOf(TuplesKt.to("mode", AppModeStatus.INSTANCE.getAppMode()), TuplesKt.to("location_permission", value)));
    }

}
