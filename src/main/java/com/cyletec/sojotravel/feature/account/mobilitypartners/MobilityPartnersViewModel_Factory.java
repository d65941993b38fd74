/*
 * Dagger factory that builds MobilityPartnersViewModel from an UpstreamClient and a
 * BookingPreferenceRepository. Both are read from their Providers on every get() call, so each
 * call returns a new view model.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityPartnersViewModel_Factory
        implements Factory<MobilityPartnersViewModel> {

    /**
     * Read again on every get(); the factory keeps no instance of its own.
     */
    private final Provider<UpstreamClient> upstreamClientProvider;
    private final Provider<BookingPreferenceRepository> bookingPrefProvider;

    public MobilityPartnersViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider,
            Provider<BookingPreferenceRepository> bookingPrefProvider) {
        this.upstreamClientProvider = upstreamClientProvider;
        this.bookingPrefProvider = bookingPrefProvider;
    }

    public static MobilityPartnersViewModel_Factory create(
            Provider<UpstreamClient> upstreamClientProvider,
            Provider<BookingPreferenceRepository> bookingPrefProvider) {
        return new MobilityPartnersViewModel_Factory(upstreamClientProvider, bookingPrefProvider);
    }

    /**
     * Builds the view model directly without providers. get() uses it, and so can a caller that
     * already holds both dependencies.
     */
    public static MobilityPartnersViewModel newInstance(
            UpstreamClient upstreamClient,
            BookingPreferenceRepository bookingPref) {
        return new MobilityPartnersViewModel(upstreamClient, bookingPref);
    }

    @Override
    public MobilityPartnersViewModel get() {
        return newInstance(upstreamClientProvider.get(), bookingPrefProvider.get());
    }
}
