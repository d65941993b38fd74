/*
 * Dagger factory that builds a geocoding repository from two providers. Each get call constructs a
 * new repository, while newInstance lets code that already holds the dependencies build one
 * directly.
 */
package com.cyletec.jp.data.repository;

import com.cyletec.googledirection.GoogleClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleGeocodingRepository_Factory implements Factory<GoogleGeocodingRepository> {
    private final Provider<GoogleClient> googleClientProvider;
    private final Provider<PreferenceRepository> preferenceSourceProvider;

    public GoogleGeocodingRepository_Factory(Provider<GoogleClient> googleClientProvider, Provider<PreferenceRepository> preferenceSourceProvider) {
        this.googleClientProvider = googleClientProvider;
        this.preferenceSourceProvider = preferenceSourceProvider;
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static GoogleGeocodingRepository_Factory create(Provider<GoogleClient> googleClientProvider, Provider<PreferenceRepository> preferenceSourceProvider) {
        return new GoogleGeocodingRepository_Factory(googleClientProvider, preferenceSourceProvider);
    }

    public static GoogleGeocodingRepository newInstance(Lazy<GoogleClient> lazy, PreferenceRepository preferenceRepository) {
        return new GoogleGeocodingRepository(lazy, preferenceRepository);
    }

    @Override
    public GoogleGeocodingRepository get() {
        // DoubleCheck.lazy defers creating the Google client until the repository first uses it
        // and then reuses that instance, whereas the preference repository is obtained
        // immediately.
        return new GoogleGeocodingRepository(DoubleCheck.lazy(this.googleClientProvider), this.preferenceSourceProvider.get());
    }
}
