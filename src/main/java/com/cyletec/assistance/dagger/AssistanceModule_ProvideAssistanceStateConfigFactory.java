/*
 * Adapts AssistanceModule's config method to a Provider. create wraps a module instance, and get
 * delegates to the static method, which calls the module and rejects a null result.
 */
package com.cyletec.assistance.dagger;

import com.cyletec.model.domain.assistance.AssistanceStateConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideAssistanceStateConfigFactory implements Factory<AssistanceStateConfig> {
    private final AssistanceModule module;

    public AssistanceModule_ProvideAssistanceStateConfigFactory(AssistanceModule module) {
        this.module = module;
    }

    public static AssistanceModule_ProvideAssistanceStateConfigFactory create(AssistanceModule module) {
        return new AssistanceModule_ProvideAssistanceStateConfigFactory(module);
    }

    public static AssistanceStateConfig provideAssistanceStateConfig(AssistanceModule instance) {
        // A null from the module throws NullPointerException with this message instead of handing
        // null to consumers such as the controller.
        return Preconditions.checkNotNull(instance.provideAssistanceStateConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Nothing is cached: each get calls the module again, which is why DaggerAssistanceComponent
     * wraps this factory in DoubleCheck to share one config.
     */
    @Override // javax.inject.Provider
    public AssistanceStateConfig get() {
        return provideAssistanceStateConfig(this.module);
    }
}
