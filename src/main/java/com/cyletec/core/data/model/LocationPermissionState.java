/*
 * Permission levels with string values. DENY's value is "false", while the other two values match
 * their own names in lowercase.
 */
package com.cyletec.core.data.model;

public enum LocationPermissionState {
    DENY("false"),
    WHILE_USING("while_using"),
    ALWAYS("always");

    private final String value;

    LocationPermissionState(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
