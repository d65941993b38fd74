/*
 * Dagger factory that builds a GooglePlacesRepository from providers of a places client, a
 * journey-planner wrapper and a geocoding repository. The constructor only stores the providers.
 * get() asks each one for an instance and passes them to newInstance, which calls the repository
 * constructor, so every get() returns a new repository object.
 */
package com.cyletec.jp.data.repository;

import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePlacesRepository_Factory implements Factory<GooglePlacesRepository> {
  private final Provider<PlacesClient> placeClientProvider;

  private final Provider<JourneyPlannerWrapper> jpWrapperProvider;

  private final Provider<GoogleGeocodingRepository> geocodingSourceProvider;

  public GooglePlacesRepository_Factory(Provider<PlacesClient> placeClientProvider,
                                        Provider<JourneyPlannerWrapper> jpWrapperProvider,
                                        Provider<GoogleGeocodingRepository> geocodingSourceProvider) {
    this.placeClientProvider = placeClientProvider;
    this.jpWrapperProvider = jpWrapperProvider;
    this.geocodingSourceProvider = geocodingSourceProvider;
  }

  @Override
  public GooglePlacesRepository get() {
    // Each provider is queried on every call, in constructor-argument order; whether the returned
    // dependencies are shared depends on the providers' own scoping.
    return newInstance(placeClientProvider.get(), jpWrapperProvider.get(), geocodingSourceProvider.get());
  }

  public static GooglePlacesRepository_Factory create(Provider<PlacesClient> placeClientProvider,
                                                      Provider<JourneyPlannerWrapper> jpWrapperProvider,
                                                      Provider<GoogleGeocodingRepository> geocodingSourceProvider) {
    return new GooglePlacesRepository_Factory(placeClientProvider, jpWrapperProvider, geocodingSourceProvider);
  }

  /**
   * Builds a repository from instances the caller already holds, skipping the providers entirely.
   */
  public static GooglePlacesRepository newInstance(PlacesClient placeClient,
                                                   JourneyPlannerWrapper jpWrapper,
                                                   GoogleGeocodingRepository geocodingSource) {
    return new GooglePlacesRepository(placeClient, jpWrapper, geocodingSource);
  }
}
