/*
 * Builds FlavorMainActivity objects for dependency injection. get takes a MainActivity, a booking
 * preference repository and a local notification from their providers, and wraps the upstream
 * client provider as a lazy value. It then constructs the instance and sets its view model field
 * through FlavorMainActivity_MembersInjector. Construction comes before field injection, so the
 * view model is not yet set while the constructor runs.
 */
package com.cyletec.sojotravel.feature;

import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlavorMainActivity_Factory implements Factory<FlavorMainActivity> {
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    /**
     * Not passed to the constructor; it is used only for the field injection after construction.
     */
    private final Provider<FlavorMainViewModel> flavorMainViewModelProvider;
    private final Provider<MainActivity> mainActivityProvider;
    private final Provider<MobilityLocalNotification> localNotificationProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    public FlavorMainActivity_Factory(Provider<MainActivity> mainActivityProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<MobilityLocalNotification> localNotificationProvider, Provider<FlavorMainViewModel> flavorMainViewModelProvider) {
        this.mainActivityProvider = mainActivityProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.bookingRepoProvider = bookingRepoProvider;
        this.localNotificationProvider = localNotificationProvider;
        this.flavorMainViewModelProvider = flavorMainViewModelProvider;
    }

    public static FlavorMainActivity_Factory create(Provider<MainActivity> mainActivityProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<MobilityLocalNotification> localNotificationProvider, Provider<FlavorMainViewModel> flavorMainViewModelProvider) {
        return new FlavorMainActivity_Factory(mainActivityProvider, upstreamClientProvider, bookingRepoProvider, localNotificationProvider, flavorMainViewModelProvider);
    }

    /**
     * Only constructs the object and does not set the view model. A caller using newInstance
     * directly must inject flavorMainViewModel itself.
     */
    public static FlavorMainActivity newInstance(MainActivity mainActivity, Lazy<UpstreamClient> upstreamClient, BookingPreferenceRepository bookingPreferenceRepository, MobilityLocalNotification mobilityLocalNotification) {
        return new FlavorMainActivity(mainActivity, upstreamClient, bookingPreferenceRepository, mobilityLocalNotification);
    }

    public FlavorMainActivity get() {
        // DoubleCheck.lazy delays creating the UpstreamClient until the activity first calls get
        // on it, then returns that same instance on every later call. Building the activity
        // therefore does not build the client.
        FlavorMainActivity newInstance = newInstance(this.mainActivityProvider.get(), DoubleCheck.lazy(this.upstreamClientProvider), this.bookingRepoProvider.get(), this.localNotificationProvider.get());
        FlavorMainActivity_MembersInjector.injectFlavorMainViewModel(newInstance, this.flavorMainViewModelProvider.get());
        return newInstance;
    }
}
