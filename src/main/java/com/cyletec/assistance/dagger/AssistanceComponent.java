/*
 * Declares the feature's graph: a builder that must be given a core component, and one accessor
 * that returns the shared AssistanceClient.
 */
package com.cyletec.assistance.dagger;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.utils.scope.FeatureScope;

/**
 * Assistance component
 */
@FeatureScope
public interface AssistanceComponent {

    AssistanceClient provideAssistanceClient();

    interface Builder {

        Builder coreComponent(CoreComponent coreComponent);

        AssistanceComponent build();
    }
}
