/*
 * Builds FlavorNowFragment objects for the dependency graph. On every call, get() asks the stored
 * NowFragment provider for an instance and passes it to newInstance, so each call returns a new
 * wrapper. The static create and newInstance methods build the factory, or the object itself,
 * without going through the graph.
 */
package com.cyletec.sojotravel.feature.now;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "rawtypes",
        "unchecked",
})
public final class FlavorNowFragment_Factory implements Factory<FlavorNowFragment> {
    private final Provider<NowFragment> nowFragmentProvider;

    public FlavorNowFragment_Factory(Provider<NowFragment> nowFragmentProvider) {
        this.nowFragmentProvider = nowFragmentProvider;
    }

    public static FlavorNowFragment_Factory create(Provider<NowFragment> nowFragmentProvider) {
        return new FlavorNowFragment_Factory(nowFragmentProvider);
    }

    public static FlavorNowFragment newInstance(NowFragment nowFragment) {
        return new FlavorNowFragment(nowFragment);
    }

    @Override
    public FlavorNowFragment get() {
        return newInstance(nowFragmentProvider.get());
    }
}
