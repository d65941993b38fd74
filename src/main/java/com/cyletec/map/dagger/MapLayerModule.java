/*
 * Supplies map-layer dependencies: the mobility service point configuration parsed from a JSON
 * asset, a MixedPublicStationUseCase built with no inputs, and a MappingPublicStationConfigUseCase
 * built from the SojoHereNowMapConfig wrapper.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.model.MobilityServicePointConfig;
import com.cyletec.map.data.usecase.MappingPublicStationConfigUseCase;
import com.cyletec.map.data.usecase.MixedPublicStationUseCase;
import com.cyletec.utils.scope.FeatureScope;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MapLayerModule {

    @FeatureScope
    public final MobilityServicePointConfig provideMobilityServicePointConfig(Context context) {
        // Same parsing pattern as the map config methods: the stream is closed once Gson has read
        // it, and an unreadable or missing file surfaces through sneakyThrow.
        try (InputStream inputStream = context.getResources().getAssets().open("mobility_service_point_config.json")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.fromJson(new InputStreamReader(inputStream), MobilityServicePointConfig.class);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @FeatureScope
    public final MixedPublicStationUseCase provideMixedPublicStationUseCase$map_switzerlandRelease() {
        return new MixedPublicStationUseCase();
    }

    @FeatureScope
    public final MappingPublicStationConfigUseCase provideMappingPublicStationConfigUseCase$map_switzerlandRelease(SojoHereNowMapConfig hereNowMapConfig) {
        // Requires the wrapped here-now config, so that wrapper must be buildable before this use
        // case can be created.
        return new MappingPublicStationConfigUseCase(hereNowMapConfig);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the caught IOException as is.
        throw (T) thrown;
    }

}
