/*
 * Creates SharedVehicleBasicModeViewModel for Dagger from six providers kept since construction.
 * Each get pulls one value from every provider, in the order booking preference, payment,
 * SwissPass, location, upstream client and journey bookmark. It passes them to newInstance, which
 * calls the constructor in that same order. create builds the factory, and newInstance builds a
 * view model from values that are already resolved.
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

public final class SharedVehicleBasicModeViewModel_Factory implements Factory<SharedVehicleBasicModeViewModel> {
    /**
     * The fields are declared in a different order from the constructor's parameters; only the
     * parameter order of the constructor, create, get and newInstance has to line up.
     */
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider;
    private final Provider<LocationLiveData> locationLiveDataProvider;
    private final Provider<PaymentRepository> paymentRepoProvider;
    private final Provider<SwissPassRepository> swissPassRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    /**
     * Every provider has a distinct type, so a misordered argument fails to compile instead of
     * wiring the wrong repository.
     */
    public SharedVehicleBasicModeViewModel_Factory(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<PaymentRepository> paymentRepoProvider, Provider<SwissPassRepository> swissPassRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider) {
        this.bookingRepoProvider = bookingRepoProvider;
        this.paymentRepoProvider = paymentRepoProvider;
        this.swissPassRepoProvider = swissPassRepoProvider;
        this.locationLiveDataProvider = locationLiveDataProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.journeyBookmarkRepositoryProvider = journeyBookmarkRepositoryProvider;
    }

    @Override // javax.inject.Provider
    public SharedVehicleBasicModeViewModel get() {
        // The providers are asked again on every call, so whether two view models share a
        // repository or client depends on the providers' bindings, not on this factory. No value
        // is cached here.
        return newInstance(this.bookingRepoProvider.get(), this.paymentRepoProvider.get(), this.swissPassRepoProvider.get(), this.locationLiveDataProvider.get(), this.upstreamClientProvider.get(), this.journeyBookmarkRepositoryProvider.get());
    }

    public static SharedVehicleBasicModeViewModel_Factory create(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<PaymentRepository> paymentRepoProvider, Provider<SwissPassRepository> swissPassRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider) {
        return new SharedVehicleBasicModeViewModel_Factory(bookingRepoProvider, paymentRepoProvider, swissPassRepoProvider, locationLiveDataProvider, upstreamClientProvider, journeyBookmarkRepositoryProvider);
    }

    /**
     * Skips the providers entirely. The caller supplies all six dependencies, which are then
     * checked for null by the view model's constructor.
     */
    public static SharedVehicleBasicModeViewModel newInstance(BookingPreferenceRepository bookingRepo, PaymentRepository paymentRepo, SwissPassRepository swissPassRepo, LocationLiveData locationLiveData, UpstreamClient upstreamClient, JourneyBookmarkRepository journeyBookmarkRepository) {
        return new SharedVehicleBasicModeViewModel(bookingRepo, paymentRepo, swissPassRepo, locationLiveData, upstreamClient, journeyBookmarkRepository);
    }
}
