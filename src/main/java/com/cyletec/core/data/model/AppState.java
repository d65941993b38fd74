/*
 * Lists app lifecycle states, including states around configuration changes.
 */
package com.cyletec.core.data.model;

public enum AppState {
    FOREGROUND,
    BACKGROUND,
    CONFIG_CHANGED,
    FOREGROUND_AFTER_CONFIG_CHANGED;
}
