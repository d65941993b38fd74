/*
 * Four accessibility values that Gson reads and writes as JSON strings equal to each constant's
 * name.
 */
package com.cyletec.model.domain.journey;

import com.google.gson.annotations.SerializedName;

public enum VibeAccessibility {
    @SerializedName("UNKNOWN")
    UNKNOWN,
    @SerializedName("NO_INFORMATION")
    NO_INFORMATION,
    @SerializedName("INACCESSIBLE")
    INACCESSIBLE,
    @SerializedName("ACCESSIBLE")
    ACCESSIBLE
}
