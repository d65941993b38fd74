package com.cyletec.assistance.repos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AssistanceNudgeStateRepo, built from a Context provider.
 */
public final class AssistanceNudgeStateRepo_Factory implements Factory<AssistanceNudgeStateRepo> {
    private final Provider<Context> contextProvider;

    public AssistanceNudgeStateRepo_Factory(Provider<Context> provider2) {
        this.contextProvider = provider2;
    }

    public static AssistanceNudgeStateRepo_Factory create(Provider<Context> provider2) {
        return new AssistanceNudgeStateRepo_Factory(provider2);
    }

    public static AssistanceNudgeStateRepo newInstance(Context context) {
        return new AssistanceNudgeStateRepo(context);
    }

    /**
     * Builds a new repo on every call and keeps no instance of its own.
     */
    @Override // javax.inject.Provider
    public AssistanceNudgeStateRepo get() {
        return newInstance(this.contextProvider.get());
    }
}
