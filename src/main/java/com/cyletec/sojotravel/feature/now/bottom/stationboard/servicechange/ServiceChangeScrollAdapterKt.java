/*
 * Holds the date pattern item views use for last-update dates.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

public final class ServiceChangeScrollAdapterKt {
    public static final String DATE_FORMAT = "MM/dd/YYYY";
}
