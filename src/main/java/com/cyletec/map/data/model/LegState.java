/*
 * Names the four states a leg can be in; the enum carries no data.
 */
package com.cyletec.map.data.model;

public enum LegState {
    ACTIVE,
    INACTIVE,
    CANCELLED,
    DELAYED
}
