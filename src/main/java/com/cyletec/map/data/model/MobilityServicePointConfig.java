/*
 * Holds the list of MobilityServiceIsometricConfig entries read from JSON by Gson, with a getter
 * as the only access.
 */
package com.cyletec.map.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MobilityServicePointConfig {
    /**
     * Gson reads this field from the JSON key mobility_service_scale_config rather than from the
     * field name.
     */
    @SerializedName("mobility_service_scale_config")
    private final List<MobilityServiceIsometricConfig> mobilityServiceIsometricConfigs;

    public MobilityServicePointConfig(List<MobilityServiceIsometricConfig> mobilityServiceIsometricConfigs) {
        Intrinsics.checkParameterIsNotNull(mobilityServiceIsometricConfigs, "mobilityServiceIsometricConfigs");
        this.mobilityServiceIsometricConfigs = mobilityServiceIsometricConfigs;
    }

    public final List<MobilityServiceIsometricConfig> getMobilityServiceIsometricConfigs() {
        return this.mobilityServiceIsometricConfigs;
    }
}
