/*
 * Status values a service can report, including unknown and error.
 */
package com.cyletec;

public enum ServiceState {
    UNKNOWN,
    ENABLED,
    DISABLED,
    ERROR
}
