/*
 * Builds the map feature's configuration objects. Two methods parse bundled JSON assets through
 * Gson into HereNowMapConfig and MapConfig. Two others wrap those parsed models in
 * SojoHereNowMapConfig and CommonMapConfig, so each model is parsed before its wrapper is built.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.model.HereNowMapConfig;
import com.cyletec.map.data.model.MapConfig;
import com.cyletec.utils.scope.FeatureScope;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MapConfigModule {

    @FeatureScope
    public final SojoHereNowMapConfig provideSojoHereAndNowMapConfig$map_switzerlandRelease(HereNowMapConfig config) {
        return new SojoHereNowMapConfig(config);
    }

    @FeatureScope
    public final CommonMapConfig provideCommonMapConfig$map_switzerlandRelease(MapConfig config) {
        return new CommonMapConfig(config);
    }

    @FeatureScope
    public final HereNowMapConfig provideHereNowMapConfig$map_switzerlandRelease(Context context) {
        // Try-with-resources closes the asset stream only after fromJson has read it, and a
        // missing asset raises IOException here.
        try (InputStream inputStream = context.getResources().getAssets().open("here_now_map_config.json")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // With no charset given, InputStreamReader decodes with the platform default, and an
            // asset with no JSON content makes fromJson return null.
            return gson.fromJson(new InputStreamReader(inputStream), HereNowMapConfig.class);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @FeatureScope
    public final MapConfig provideMapConfig(Context context) {
        try (InputStream inputStream = context.getResources().getAssets().open("map_config.json")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.fromJson(new InputStreamReader(inputStream), MapConfig.class);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call T is inferred as RuntimeException, so callers need not declare IOException,
        // while the erased cast lets the original exception propagate unchanged.
        throw (T) thrown;
    }

}
