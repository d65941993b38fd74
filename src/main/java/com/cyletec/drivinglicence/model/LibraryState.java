/*
 * Lifecycle states of a library, including the two transitional phases.
 */
package com.cyletec.drivinglicence.model;

public enum LibraryState {
    SHUTDOWN,
    INITIALIZED,
    INITIALIZING,
    SHUTTING_DOWN
}
