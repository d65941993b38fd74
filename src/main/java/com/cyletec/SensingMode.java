/*
 * Declares three constants, PASSIVE, ACTIVE and BURSTING, in that ordinal order.
 */
package com.cyletec;

public enum SensingMode {

    PASSIVE,
    ACTIVE,
    BURSTING
}
