/*
 * Dagger factory for AppVersionUpdateCheckingUseCase. get() resolves the preferences repository
 * provider on each call and passes the repository to newInstance, so every get() builds a new use
 * case. create() wraps the provider, and newInstance builds the use case directly from a
 * repository that is already resolved.
 */
package com.cyletec.sojotravel.data.usecases.news;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVersionUpdateCheckingUseCase_Factory implements Factory<AppVersionUpdateCheckingUseCase> {
  private final Provider<PreferencesRepository> prefRepoProvider;

  public AppVersionUpdateCheckingUseCase_Factory(
      Provider<PreferencesRepository> prefRepoProvider) {
    this.prefRepoProvider = prefRepoProvider;
  }

  @Override
  public AppVersionUpdateCheckingUseCase get() {
    return newInstance(prefRepoProvider.get());
  }

  public static AppVersionUpdateCheckingUseCase_Factory create(
      Provider<PreferencesRepository> prefRepoProvider) {
    return new AppVersionUpdateCheckingUseCase_Factory(prefRepoProvider);
  }

  public static AppVersionUpdateCheckingUseCase newInstance(
      PreferencesRepository prefRepo) {
    return new AppVersionUpdateCheckingUseCase(prefRepo);
  }
}
