/*
 * Dagger factory that builds RHBookingRepository from four providers. get() resolves the booking
 * API, profile client and preferences repository eagerly but passes the Google client as a Lazy,
 * so that client is only obtained when the repository first asks for it. create() wraps the
 * providers, while newInstance() builds from dependencies that are already resolved.
 */
package com.cyletec.rhbooking.data.repository;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.rhbooking.data.api.RHBookingApi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RHBookingRepository_Factory implements Factory<RHBookingRepository> {
    private final Provider<RHBookingApi> bookingApiProvider;
    private final Provider<GoogleClient> googleClientProvider;
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;
    private final Provider<ProfileClient> profileClientProvider;

    /**
     * Parameter order here, in create() and in newInstance() is api, profile, preferences, google,
     * unlike the field order; callers must follow it.
     */
    public RHBookingRepository_Factory(Provider<RHBookingApi> bookingApiProvider, Provider<ProfileClient> profileClientProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<GoogleClient> googleClientProvider) {
        this.bookingApiProvider = bookingApiProvider;
        this.profileClientProvider = profileClientProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.googleClientProvider = googleClientProvider;
    }

    public static RHBookingRepository_Factory create(Provider<RHBookingApi> bookingApiProvider, Provider<ProfileClient> profileClientProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<GoogleClient> googleClientProvider) {
        RHBookingRepository_Factory rHBookingRepository_Factory = new RHBookingRepository_Factory(bookingApiProvider, profileClientProvider, preferencesRepositoryProvider, googleClientProvider);
        return rHBookingRepository_Factory;
    }

    public static RHBookingRepository newInstance(RHBookingApi rHBookingApi, ProfileClient profileClient, PreferencesRepository preferencesRepository, Lazy<GoogleClient> lazy) {
        RHBookingRepository rHBookingRepository = new RHBookingRepository(rHBookingApi, profileClient, preferencesRepository, lazy);
        return rHBookingRepository;
    }

    @Override
    public RHBookingRepository get() {
        // Builds a new repository on each call; DoubleCheck.lazy caches the Google client after
        // its first get(), so repeated use inside one repository does not call the provider again.
        return newInstance(this.bookingApiProvider.get(), this.profileClientProvider.get(), this.preferencesRepositoryProvider.get(), DoubleCheck.lazy(this.googleClientProvider));
    }
}
