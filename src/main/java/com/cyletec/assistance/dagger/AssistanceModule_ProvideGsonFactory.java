/*
 * Works like the config factory but for the module's Gson: get calls the static provideGson, which
 * invokes the module and throws NullPointerException if the result is null.
 */
package com.cyletec.assistance.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideGsonFactory implements Factory<Gson> {
    private final AssistanceModule module;

    public AssistanceModule_ProvideGsonFactory(AssistanceModule module) {
        this.module = module;
    }

    public static AssistanceModule_ProvideGsonFactory create(AssistanceModule module) {
        return new AssistanceModule_ProvideGsonFactory(module);
    }

    public static Gson provideGson(AssistanceModule instance) {
        return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call returns whatever the module builds, which here is a new Gson every time, because
     * this factory keeps nothing.
     */
    @Override // javax.inject.Provider
    public Gson get() {
        return provideGson(this.module);
    }
}
