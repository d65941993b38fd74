/*
 * Enumerates time units from seconds to weeks; Gson maps each to and from a JSON string equal to
 * its constant name.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

/** Time unit enum on mobility domain. */
public enum TimeUnit {
    @SerializedName("SECONDS")
    SECONDS,

    @SerializedName("MINUTES")
    MINUTES,

    @SerializedName("HOURS")
    HOURS,

    @SerializedName("DAYS")
    DAYS,

    @SerializedName("WEEKS")
    WEEKS
}
