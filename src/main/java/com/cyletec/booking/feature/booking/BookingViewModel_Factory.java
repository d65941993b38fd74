/*
 * Dagger factory that builds BookingViewModel from four providers. get resolves the preference
 * repository, location LiveData and SwissPass repository at once, but wraps the UpstreamClient
 * provider in DoubleCheck.lazy, so the client is obtained only when the view model first asks for
 * it and is then reused by that Lazy.
 */
package com.cyletec.booking.feature.booking;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingViewModel_Factory
implements Factory<BookingViewModel> {

    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<LocationLiveData> locationLiveDataProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;
    private final Provider<SwissPassRepository> swissPassRepoProvider;

    public BookingViewModel_Factory(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<SwissPassRepository> swissPassRepoProvider) {
        this.bookingRepoProvider = bookingRepoProvider;
        this.locationLiveDataProvider = locationLiveDataProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.swissPassRepoProvider = swissPassRepoProvider;
    }

    /**
     * Static creation hook, equivalent to calling the constructor.
     */
    public static BookingViewModel_Factory create(Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<LocationLiveData> locationLiveDataProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<SwissPassRepository> swissPassRepoProvider) {
        return new BookingViewModel_Factory(bookingRepoProvider, locationLiveDataProvider, upstreamClientProvider, swissPassRepoProvider);
    }

    /**
     * Constructor helper taking already resolved dependencies, so a view model can be built
     * without any providers.
     */
    public static BookingViewModel newInstance(BookingPreferenceRepository bookingRepo, LocationLiveData locationLiveData, Lazy<UpstreamClient> upstreamClient, SwissPassRepository swissPassRepo) {
        return new BookingViewModel(bookingRepo, locationLiveData, upstreamClient, swissPassRepo);
    }

    @Override
    public BookingViewModel get() {
        // Each call builds a new view model and a new Lazy; whether the repositories are shared
        // depends on the providers' own scoping.
        return BookingViewModel_Factory.newInstance(this.bookingRepoProvider.get(), this.locationLiveDataProvider.get(), DoubleCheck.lazy(this.upstreamClientProvider), this.swissPassRepoProvider.get());
    }
}
