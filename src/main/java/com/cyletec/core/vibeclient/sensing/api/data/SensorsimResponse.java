/*
 * Carries the sensorsim service's statusCode on top of the shared Response fields; SensingRepo
 * reads it only when isSuccess() is false, to pick an error message.
 */
package com.cyletec.core.vibeclient.sensing.api.data;

import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

public final class SensorsimResponse extends Response {
    @SerializedName("statusCode") private final int statusCode;

    public SensorsimResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
