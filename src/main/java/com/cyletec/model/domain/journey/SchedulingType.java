/*
 * Three scheduling kinds; Scheduling parcels them by ordinal, so constant order matters.
 */
package com.cyletec.model.domain.journey;

public enum SchedulingType {
    LOCAL_TIME, TIME_WINDOW, TIMESTAMP
}
