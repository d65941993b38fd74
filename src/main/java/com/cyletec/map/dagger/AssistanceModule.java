/*
 * Supplies the map graph's assistance client by delegating to the assistance feature's own
 * component instead of constructing one.
 */
package com.cyletec.map.dagger;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.assistance.dagger.AssistanceKt;
import com.cyletec.utils.scope.FeatureScope;

public final class AssistanceModule {
    @FeatureScope
    public final AssistanceClient provideAssistanceClient() {
        return AssistanceKt.getAssistanceComponent().provideAssistanceClient();
    }
}
