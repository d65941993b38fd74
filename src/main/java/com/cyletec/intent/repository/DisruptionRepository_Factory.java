/*
 * Builds DisruptionRepository instances for dependency injection, turning the Disruptions provider
 * into a Lazy with DoubleCheck so that the client is requested at most once per repository.
 */
package com.cyletec.intent.repository;

import com.cyletec.vibe.Disruptions;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisruptionRepository_Factory implements Factory<DisruptionRepository> {
    private final Provider<Disruptions> disruptionsProvider;

    public DisruptionRepository_Factory(Provider<Disruptions> disruptionsProvider) {
        this.disruptionsProvider = disruptionsProvider;
    }

    public static DisruptionRepository_Factory create(Provider<Disruptions> disruptionsProvider) {
        return new DisruptionRepository_Factory(disruptionsProvider);
    }

    public static DisruptionRepository newInstance(Lazy<Disruptions> disruptions) {
        return new DisruptionRepository(disruptions);
    }

    @Override // javax.inject.Provider
    public DisruptionRepository get() {
        // Each call yields a new repository with its own Lazy, so repositories share a client only
        // if the provider itself returns the same one.
        return new DisruptionRepository(DoubleCheck.lazy(this.disruptionsProvider));
    }
}
