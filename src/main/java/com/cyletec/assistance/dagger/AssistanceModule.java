/*
 * Supplies two objects: a new AssistanceStateConfig and a default Gson. Each method creates a
 * fresh instance per call, so any reuse depends on the caller caching the result.
 */
package com.cyletec.assistance.dagger;

import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.utils.scope.FeatureScope;
import com.google.gson.Gson;

/**
 * Assistance module
 */
public final class AssistanceModule {

    @FeatureScope
    public final AssistanceStateConfig provideAssistanceStateConfig() {
        return new AssistanceStateConfig();
    }

    @FeatureScope
    public final Gson provideGson() {
        return new Gson();
    }
}
