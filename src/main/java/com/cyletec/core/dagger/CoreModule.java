/*
 * Builds two dependencies from an Android Context: a DropPinConfig parsed by Gson from a bundled
 * JSON asset, and a ResourceProvider that wraps the given context. The two methods share no state
 * and can be called in any order.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import com.cyletec.core.achitecture.resource.ResourceProvider;
import com.cyletec.core.achitecture.resource.ResourceProviderImpl;
import com.cyletec.core.data.config.DropPinConfig;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class CoreModule {

    public final DropPinConfig provideDropPinConfig(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // Try-with-resources closes the asset stream whether parsing returns or throws.
            try (InputStream open = context.getResources().getAssets().open("dropped_pin_config.json")) {
                Intrinsics.checkNotNullExpressionValue(open, "context.resources.assets\u2026dropped_pin_config.json\")");
                // serializeNulls affects only writing JSON, not this read.
                Object config = new GsonBuilder().serializeNulls().create().fromJson(new InputStreamReader(open), DropPinConfig.class);
                Intrinsics.checkNotNullExpressionValue(config, "GsonBuilder().serializeN\u2026ropPinConfig::class.java)");
                return (DropPinConfig) config;
            }
        } catch (Throwable thrown) {
            // Failures such as a missing asset or malformed JSON propagate unchanged, checked
            // IOException included, rather than wrapped.
            throw rethrow(thrown);
        }
    }

    public final ResourceProvider provideResourceProvider(Context application) {
        Intrinsics.checkNotNullParameter(application, "application");
        return new ResourceProviderImpl(application);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
