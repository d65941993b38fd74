/*
 * Creates the base SharedVehicleViewModel for Dagger from six providers stored at construction.
 * Each get pulls one value from every provider, in the order booking preference, payment,
 * SwissPass, location, upstream client and journey bookmark. It forwards them to newInstance,
 * which passes them to the constructor in the same order. create builds the factory, and
 * newInstance builds a view model from values that are already resolved.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedVehicleViewModel_Factory implements Factory<SharedVehicleViewModel> {
    /**
     * The field order differs from the parameter order; only the parameter order of the
     * constructor, create, get and newInstance must agree.
     */
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider;
    private final Provider<LocationLiveData> locationLiveDataProvider;
    private final Provider<PaymentRepository> paymentRepoProvider;
    private final Provider<SwissPassRepository> swissPassRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    /**
     * Each provider has its own distinct type, so arguments given in the wrong order do not
     * compile.
     */
    public SharedVehicleViewModel_Factory(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<PaymentRepository> paymentRepoProvider, Provider<SwissPassRepository> swissPassRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider) {
        this.bookingRepoProvider = bookingRepoProvider;
        this.paymentRepoProvider = paymentRepoProvider;
        this.swissPassRepoProvider = swissPassRepoProvider;
        this.locationLiveDataProvider = locationLiveDataProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.journeyBookmarkRepositoryProvider = journeyBookmarkRepositoryProvider;
    }

    @Override // javax.inject.Provider
    public SharedVehicleViewModel get() {
        // Every call builds a new view model and reads every provider again; sharing of
        // repositories or the client between view models comes only from the providers' bindings.
        return newInstance(this.bookingRepoProvider.get(), this.paymentRepoProvider.get(), this.swissPassRepoProvider.get(), this.locationLiveDataProvider.get(), this.upstreamClientProvider.get(), this.journeyBookmarkRepositoryProvider.get());
    }

    public static SharedVehicleViewModel_Factory create(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<PaymentRepository> paymentRepoProvider, Provider<SwissPassRepository> swissPassRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider) {
        return new SharedVehicleViewModel_Factory(bookingRepoProvider, paymentRepoProvider, swissPassRepoProvider, locationLiveDataProvider, upstreamClientProvider, journeyBookmarkRepositoryProvider);
    }

    /**
     * Bypasses the providers, so the caller must supply all six dependencies in constructor order.
     */
    public static SharedVehicleViewModel newInstance(BookingPreferenceRepository bookingRepo, PaymentRepository paymentRepo, SwissPassRepository swissPassRepo, LocationLiveData locationLiveData, UpstreamClient upstreamClient, JourneyBookmarkRepository journeyBookmarkRepository) {
        return new SharedVehicleViewModel(bookingRepo, paymentRepo, swissPassRepo, locationLiveData, upstreamClient, journeyBookmarkRepository);
    }
}
