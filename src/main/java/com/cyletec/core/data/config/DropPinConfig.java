/*
 * Chooses an address format for a zoom level from a list of ranged entries, and reports the
 * smallest zoom level any entry starts at. List order matters: the first matching range wins and
 * the first entry is the fallback.
 */
package com.cyletec.core.data.config;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class DropPinConfig {
    @SerializedName("address_format_configs")
    private final List<DropPinAddressConfig> configs;

    public DropPinConfig(List<DropPinAddressConfig> configs) {
        Intrinsics.checkParameterIsNotNull(configs, "configs");
        this.configs = configs;
    }

    public final String getAddressFormat(float zoomLevel) {
        DropPinAddressConfig dropPinAddressConfig;
        Iterator<DropPinAddressConfig> it = this.configs.iterator();
        while (true) {
            if (!it.hasNext()) {
                dropPinAddressConfig = null;
                break;
            }
            dropPinAddressConfig = it.next();
            DropPinAddressConfig config = dropPinAddressConfig;
            // Half-open test: with entries [0,10) and [10,20), zoom 10 picks the second entry and
            // zoom 20 matches neither.
            if (zoomLevel >= config.getZoomLevelFrom() && zoomLevel < config.getZoomLevelTo()) {
                break;
            }
        }
        // No range contains the zoom level: fall back to the list's default entry
        if (dropPinAddressConfig == null) {
            // With the ranges above, zoom 25 returns the [0,10) entry's format; an empty list
            // makes first throw NoSuchElementException.
            dropPinAddressConfig = (DropPinAddressConfig) CollectionsKt.first(this.configs);
        }
        return dropPinAddressConfig.getAddressFormat();
    }

    public final float getMinZoomLevel() {
        // Find the config with the lowest zoomLevelFrom
        Iterator<DropPinAddressConfig> it = this.configs.iterator();
        DropPinAddressConfig minConfig;
        if (!it.hasNext()) {
            minConfig = null;
        } else {
            minConfig = it.next();
            if (it.hasNext()) {
                float minZoomLevel = minConfig.getZoomLevelFrom();
                do {
                    DropPinAddressConfig candidate = it.next();
                    float candidateZoomLevel = candidate.getZoomLevelFrom();
                    // Strict comparison keeps the earliest entry on ties: from values 5, 2, 2
                    // select the second entry and return 2.
                    if (Float.compare(minZoomLevel, candidateZoomLevel) > 0) {
                        minConfig = candidate;
                        minZoomLevel = candidateZoomLevel;
                    }
                } while (it.hasNext());
            }
        }
        DropPinAddressConfig dropPinAddressConfig = minConfig;
        if (dropPinAddressConfig != null) {
            return dropPinAddressConfig.getZoomLevelFrom();
        }
        // Reached only for an empty list, where throwNpe raises a NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }
}
