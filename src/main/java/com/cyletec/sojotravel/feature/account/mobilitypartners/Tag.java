/*
 * Two fixed constants, TIER and SMIDE, with no fields or behaviour.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

public enum Tag {
    TIER,
    SMIDE
}
