/*
 * String codes for location kinds, used as switch labels. The MTA values join codes with commas,
 * and ORPHAN_STOP appends a to the stop code, so every constant stays distinct.
 */
package com.cyletec.map.data;

public final class LocationType {
    public static final String ACTUAL_STOP = "0";
    public static final String STATION = "1";
    public static final String STOP_ENTRY_EXIT = "2";
    public static final String STATION_MTA = STATION + "," + ACTUAL_STOP;
    public static final String STOP_ENTRY_EXIT_MTA = STATION + "," + STOP_ENTRY_EXIT + "," + ACTUAL_STOP;
    public static final String ORPHAN_STOP = ACTUAL_STOP + "a";
    public static final LocationType INSTANCE = new LocationType();

    private LocationType() {}
}
