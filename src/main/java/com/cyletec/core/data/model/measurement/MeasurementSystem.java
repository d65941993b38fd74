/*
 * Gson reads either upper- or lower-case names, such as metric, and writes upper-case.
 */
package com.cyletec.core.data.model.measurement;

import com.google.gson.annotations.SerializedName;

public enum MeasurementSystem {
    @SerializedName(alternate = {"imperial"}, value = "IMPERIAL")
    IMPERIAL,
    @SerializedName(alternate = {"metric"}, value = "METRIC")
    METRIC
}
