/*
 * Populates the base-activity fields of ProgressiveSplashActivity through Dagger's MembersInjector
 * contract. The four providers are captured once at construction, and injectMembers pulls a value
 * from each of them every time it is called.
 */
package com.cyletec.onboarding.progressive.splash;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressiveSplashActivity_MembersInjector implements MembersInjector<ProgressiveSplashActivity> {
  /**
   * Source of the feature-module view model factory; the following three fields supply the core
   * factory, the use-case factory and the preferences repository.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public ProgressiveSplashActivity_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  /**
   * Returns a new injector on every call; it is the static form of the constructor, typed as
   * MembersInjector.
   */
  public static MembersInjector<ProgressiveSplashActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new ProgressiveSplashActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  @Override
  public void injectMembers(ProgressiveSplashActivity instance) {
    // Each line resolves one provider and passes the value to the static
    // BaseActivity_MembersInjector helper for that field; the order is fixed, and an exception
    // from any provider skips the remaining assignments.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
  }
}
