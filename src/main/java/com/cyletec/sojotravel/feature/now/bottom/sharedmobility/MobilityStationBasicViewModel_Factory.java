/*
 * Builds the basic station view model from a booking-preference repository and an upstream client.
 * Each comes from a provider that is read only when get() runs.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityStationBasicViewModel_Factory implements Factory<MobilityStationBasicViewModel> {
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    public MobilityStationBasicViewModel_Factory(Provider<BookingPreferenceRepository> provider, Provider<UpstreamClient> provider2) {
        this.bookingRepoProvider = provider;
        this.upstreamClientProvider = provider2;
    }

    public static MobilityStationBasicViewModel_Factory create(Provider<BookingPreferenceRepository> provider, Provider<UpstreamClient> provider2) {
        return new MobilityStationBasicViewModel_Factory(provider, provider2);
    }

    /**
     * newInstance takes ready values directly and skips the providers.
     */
    public static MobilityStationBasicViewModel newInstance(BookingPreferenceRepository bookingPreferenceRepository, UpstreamClient upstreamClient) {
        return new MobilityStationBasicViewModel(bookingPreferenceRepository, upstreamClient);
    }

    @Override // javax.inject.Provider
    public MobilityStationBasicViewModel get() {
        return new MobilityStationBasicViewModel(this.bookingRepoProvider.get(), this.upstreamClientProvider.get());
    }
}
