/*
 * Service states a trip stop can have. Gson reads each one from the JSON string that matches the
 * constant's name.
 */
package com.cyletec.model.domain.journey;

import com.google.gson.annotations.SerializedName;

public enum VibeTripStopStatus {
    @SerializedName("PLANNED") PLANNED,
    @SerializedName("CANCELLED") CANCELLED,
    @SerializedName("BEGIN_PARTIAL_CANCELLATION") BEGIN_PARTIAL_CANCELLATION,
    @SerializedName("END_PARTIAL_CANCELLATION") END_PARTIAL_CANCELLATION,
    @SerializedName("NOT_SERVICED") NOT_SERVICED,
    @SerializedName("UNPLANNED") UNPLANNED,
}
