/*
 * Enumerates the three provider names that isSupportedProvider accepts.
 */
package com.cyletec.booking.data.model;

public enum Provider
{
    TIER, VOI, MOBILITY
}
