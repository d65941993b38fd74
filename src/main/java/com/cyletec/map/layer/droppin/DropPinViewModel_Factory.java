/*
 * Dagger factory for DropPinViewModel. On each get() call it reads a DropPinConfig from the
 * injected provider and builds a new view model through the static newInstance. The static create
 * wraps a provider into a factory.
 */
package com.cyletec.map.layer.droppin;

import com.cyletec.core.data.config.DropPinConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DropPinViewModel_Factory implements Factory<DropPinViewModel> {
    private final Provider<DropPinConfig> dropPinConfigProvider;

    public DropPinViewModel_Factory(Provider<DropPinConfig> dropPinConfigProvider) {
        this.dropPinConfigProvider = dropPinConfigProvider;
    }

    public static DropPinViewModel_Factory create(Provider<DropPinConfig> dropPinConfigProvider) {
        return new DropPinViewModel_Factory(dropPinConfigProvider);
    }

    public static DropPinViewModel newInstance(DropPinConfig dropPinConfig) {
        return new DropPinViewModel(dropPinConfig);
    }

    @Override
    public DropPinViewModel get() {
        // The config is fetched at call time, not cached, so each instance gets whatever the
        // provider supplies then.
        return newInstance(this.dropPinConfigProvider.get());
    }
}
