/*
 * Builds DroppedInLocationViewModel instances for Dagger from three providers. Each get() resolves
 * the pin config and location live data at once. The Google client is wrapped so the view model
 * receives a Lazy, and the client is only obtained when it is first asked for.
 */
package com.cyletec.sojotravel.feature.now.bottom.droppedin;

import com.cyletec.core.data.config.DropPinConfig;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.googledirection.GoogleClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DroppedInLocationViewModel_Factory implements Factory<DroppedInLocationViewModel> {

    private final Provider<GoogleClient> googleClientProvider;
    private final Provider<DropPinConfig> dropPinConfigProvider;
    private final Provider<LocationLiveData> locationLiveDataProvider;

    public DroppedInLocationViewModel_Factory(Provider<GoogleClient> googleClientProvider, Provider<DropPinConfig> dropPinConfigProvider, Provider<LocationLiveData> locationLiveDataProvider) {
        this.googleClientProvider = googleClientProvider;
        this.dropPinConfigProvider = dropPinConfigProvider;
        this.locationLiveDataProvider = locationLiveDataProvider;
    }

    public static DroppedInLocationViewModel_Factory create(Provider<GoogleClient> googleClientProvider, Provider<DropPinConfig> dropPinConfigProvider, Provider<LocationLiveData> locationLiveDataProvider) {
        return new DroppedInLocationViewModel_Factory(googleClientProvider, dropPinConfigProvider, locationLiveDataProvider);
    }

    /**
     * Static path for building the view model from arguments that are already resolved, bypassing
     * the providers entirely.
     */
    public static DroppedInLocationViewModel newInstance(Lazy<GoogleClient> googleClient, DropPinConfig dropPinConfig, LocationLiveData locationLiveData) {
        return new DroppedInLocationViewModel(googleClient, dropPinConfig, locationLiveData);
    }

    @Override
    public DroppedInLocationViewModel get() {
        // DoubleCheck.lazy memoizes: the first get() on the returned Lazy calls
        // googleClientProvider once, and later calls return that same object even if the provider
        // itself is unscoped. If the view model never touches the client, the provider is never
        // called.
        return newInstance(DoubleCheck.lazy(googleClientProvider), dropPinConfigProvider.get(), locationLiveDataProvider.get());
    }
}
