/*
 * Issue kinds reported to state listeners, mapped from SDK errors and warnings.
 */
package com.cyletec.core.common.receiver.sdk;

public enum SojoIssue {
    LOCATION_NOT_ALWAYS,
    MOTION_MISSING,
    LOCATION_DISABLED,
    NOTIFICATION_CHANNEL_DISABLED,
    GOOGLE_PLAY_SERVICES
}
