/*
 * Dagger factory that builds a UserRepository from a geocoding repository provider and a Profile
 * provider, creating a new repository on every get().
 */
package com.cyletec.jp.data.repository;

import com.cyletec.vibe.Profile;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<GoogleGeocodingRepository> ggGeoCodeRepoProvider;

  private final Provider<Profile> profileProvider;

  public UserRepository_Factory(Provider<GoogleGeocodingRepository> ggGeoCodeRepoProvider,
                                Provider<Profile> profileProvider) {
    this.ggGeoCodeRepoProvider = ggGeoCodeRepoProvider;
    this.profileProvider = profileProvider;
  }

  @Override
  public UserRepository get() {
    // The Profile provider is wrapped in DoubleCheck.lazy, so the client is fetched only when the
    // repository's profile Single is first subscribed. That repository then reuses it for later
    // requests.
    return newInstance(ggGeoCodeRepoProvider.get(), DoubleCheck.lazy(profileProvider));
  }

  public static UserRepository_Factory create(
      Provider<GoogleGeocodingRepository> ggGeoCodeRepoProvider, Provider<Profile> profileProvider) {
    return new UserRepository_Factory(ggGeoCodeRepoProvider, profileProvider);
  }

  public static UserRepository newInstance(GoogleGeocodingRepository ggGeoCodeRepo,
                                           Lazy<Profile> profile) {
    return new UserRepository(ggGeoCodeRepo, profile);
  }
}
