/*
 * Converts a journey VibePoi into a routing RequestPoi, copying its source id, name, latitude and
 * longitude unchanged and stamping it with the time of the call.
 */
package com.cyletec.core.common.extensions.sdk;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.journey.VibePoi;

/**
 * {@link RequestPoi}
 */
public final class VibePoiKt {
    @org.jetbrains.annotations.NotNull()
    public static final com.cyletec.core.vibeclient.sojorouting.model.RequestPoi requestPoi(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibePoi poi) {
        String sourceId = poi.getSourceId();
        String name = poi.getName();
        Double lat = poi.getLat();
        Double lon = poi.getLon();
        // Read at conversion time, so two conversions of the same poi carry different timestamps.
        long currentTimeMillis = System.currentTimeMillis();
        // Remaining fields use the constructor's defaults (mask 2000)
        return new RequestPoi(sourceId, name, lat, lon, false, currentTimeMillis, null, null, null, null, null, 2000, null);
    }
}
