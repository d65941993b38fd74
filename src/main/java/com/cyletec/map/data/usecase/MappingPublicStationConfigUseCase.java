/*
 * Assigns each stop the icon configuration for the current zoom level and map state, and filters
 * out stops that should not be shown. mappingStationConfig defers the work in Single.fromCallable,
 * so it runs on each subscription. It resolves one ZoomConfig from SojoHereNowMapConfig, sets
 * every stop's icon config through ConfigHelper, and keeps the stop unless the chosen icon is
 * familiar-only and the stop is not familiar.
 */
package com.cyletec.map.data.usecase;

import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.map.data.HereNowMapState;
import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.model.ConfigHelper;
import com.cyletec.map.data.model.ZoomConfig;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class MappingPublicStationConfigUseCase {

    private final SojoHereNowMapConfig hereNowMapConfig;

    public MappingPublicStationConfigUseCase(SojoHereNowMapConfig hereNowMapConfig) {
        Intrinsics.checkParameterIsNotNull(hereNowMapConfig, "hereNowMapConfig");
        this.hereNowMapConfig = hereNowMapConfig;
    }

    /**
     * The input Stop objects are changed in place by setIconConfig, even those left out of the
     * result, while the returned list is new. For example, given two stops whose icons are both
     * familiar-only, only the familiar one is returned.
     */
    public final Single<List<Stop>> mappingStationConfig(final float currentZoomLevel, final HereNowMapState nowMapState, final List<Stop> stops) {
        Intrinsics.checkParameterIsNotNull(nowMapState, "nowMapState");
        Intrinsics.checkParameterIsNotNull(stops, "stops");
        Single result = Single.fromCallable(new Callable() {

            @Override
            public final List<Stop> call() {
                // Resolved once per run, so every stop in the batch uses the same zoom
                // configuration.
                ZoomConfig zoomConfig = getMarkerScaleConfig(currentZoomLevel, nowMapState);
                ArrayList<Stop> mappedStops = new ArrayList<>();
                Iterator<Stop> iterator = stops.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return mappedStops;
                    }
                    Stop stop = iterator.next();
                    stop.setIconConfig(ConfigHelper.INSTANCE.getIconConfigByZoomLevel(stop, zoomConfig));
                    IconConfig iconConfig = stop.getIconConfig();
                    // Familiar-only icons are dropped for stops the user is not familiar with
                    if (Intrinsics.areEqual(iconConfig != null ? iconConfig.isFamiliarOnly() : null, Boolean.TRUE)
                            && !stop.isFamiliar()) {
                        // Setting the local to null makes the check below skip it. A stop whose
                        // icon config is null is kept, because the comparison with TRUE is then
                        // false.
                        stop = null;
                    }
                    if (stop != null) {
                        mappedStops.add(stop);
                    }
                }
            }

        });
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.fromCallable {\n  \u2026}\n            }\n        }");
        return result;
    }

    private final ZoomConfig getMarkerScaleConfig(float currentZoomLevel, HereNowMapState nowMapState) {
        return hereNowMapConfig.getZoomConfig(currentZoomLevel, nowMapState);
    }

}
