/*
 * Lists the three states sensing can be in: stopped, paused or sensing.
 */
package com.cyletec;

public enum SensingState {
    STOPPED,
    PAUSED,
    SENSING
}
