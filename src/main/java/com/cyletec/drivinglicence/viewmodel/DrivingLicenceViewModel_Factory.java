/*
 * Builds DrivingLicenceViewModel instances for Dagger. get() takes an UpstreamClient, a
 * PxlApiService and a PreferencesRepository from the three stored providers, in that order, and
 * passes them to newInstance, which calls the view model's constructor. newInstance can also be
 * called directly with dependencies that are already built.
 */
package com.cyletec.drivinglicence.viewmodel;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.drivinglicence.service.PxlApiService;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrivingLicenceViewModel_Factory implements Factory<DrivingLicenceViewModel> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  private final Provider<PxlApiService> pxlApiServiceProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public DrivingLicenceViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider,
      Provider<PxlApiService> pxlApiServiceProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
    this.pxlApiServiceProvider = pxlApiServiceProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  public static DrivingLicenceViewModel_Factory create(
      Provider<UpstreamClient> upstreamClientProvider,
      Provider<PxlApiService> pxlApiServiceProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new DrivingLicenceViewModel_Factory(upstreamClientProvider, pxlApiServiceProvider, prefRepoProvider);
  }

  public static DrivingLicenceViewModel newInstance(UpstreamClient upstreamClient,
      PxlApiService pxlApiService, PreferencesRepository prefRepo) {
    return new DrivingLicenceViewModel(upstreamClient, pxlApiService, prefRepo);
  }

  @Override
  public DrivingLicenceViewModel get() {
    // A new view model is constructed on every get(); the factory keeps no instance of its own.
    return newInstance(upstreamClientProvider.get(), pxlApiServiceProvider.get(), prefRepoProvider.get());
  }
}
