/*
 * Settings for a network connection alert parsed from JSON: enable is a primitive, so an absent
 * key reads as false, and the offline-map flag is a nullable Boolean that stays null when absent.
 */
package com.cyletec.core.data.config;

import com.google.gson.annotations.SerializedName;

public final class NetworkConnectionAlert {
    @SerializedName("enable")
    private final boolean enable;
    @SerializedName("should_show_offline_map")
    private final Boolean shouldShowOfflineMap;

    public NetworkConnectionAlert(boolean enable, Boolean shouldShowOfflineMap) {
        this.enable = enable;
        this.shouldShowOfflineMap = shouldShowOfflineMap;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final Boolean getShouldShowOfflineMap() {
        return this.shouldShowOfflineMap;
    }
}
