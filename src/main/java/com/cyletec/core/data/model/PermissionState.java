/*
 * Three permission outcomes, declared as constants with no fields or behaviour.
 */
package com.cyletec.core.data.model;

public enum PermissionState {
    MISSING_REQUIRED_PERMISSIONS(),
    NOTIFICATION_DISABLED(),
    ALL_PERMISSION_GRANTED();
}
