/*
 * Lists the kinds of bookmark origin; four check-in and check-out values are deprecated but still
 * declared.
 */
package com.cyletec.model.domain.bookmark;

public enum Origin {
    AUTO,
    MANUAL,

    @Deprecated
    MANUAL_CHECKIN,

    @Deprecated
    MANUAL_CHECKOUT,

    @Deprecated
    AUTO_CHECKIN,

    @Deprecated
    AUTO_CHECKOUT,

    CALENDAR,
    RETURN_TRANSIT
}
