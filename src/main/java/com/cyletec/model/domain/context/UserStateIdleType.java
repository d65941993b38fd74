/*
 * Lists idle reasons; UserStateInfo parcels these by ordinal, so declaration order matters.
 */
package com.cyletec.model.domain.context;

public enum UserStateIdleType {
    NOT_APPLICABLE,
    NO_ACCOUNT,
    AWAITING_DATA,
    OUT_OF_REGION,
    USER_IDLE
}
