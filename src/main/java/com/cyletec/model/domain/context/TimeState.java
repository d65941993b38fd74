/*
 * Lists four timing categories; no behaviour is attached to them here.
 */
package com.cyletec.model.domain.context;

public enum TimeState {
    EARLY,
    LATE,
    ON_TIME,
    EXCLUDE_BECAUSE_TOO_FAR_FROM_CURRENT_DATE
}
