/*
 * Holds the sensorsim status codes that SensingRepo switches on; code 102 has no constant here and
 * goes to the same branch as unknown codes, which uses the response's own error text.
 */
package com.cyletec.core.vibeclient.sensing.api.data;

/**
 * The response status code of the sensorsim service
 */
public final class SensorsimServiceStatusCode {
    public static final int ROUTE_NOT_EXIST = 101;
    public static final int SENSOR_COMPLETED_PREVIOUSLY = 103;
    public static final int DEBUG_MODE_CHECKING_FAIL = 104;
    public static final SensorsimServiceStatusCode INSTANCE = new SensorsimServiceStatusCode();

    private SensorsimServiceStatusCode() {
    }
}
