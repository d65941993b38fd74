/*
 * Fills the four dependencies that RequiredPermissionActivity inherits from its base activity,
 * using Dagger's members-injection contract. Providers are held from construction, and no value is
 * fetched until injectMembers runs, so each injection asks every provider afresh.
 */
package com.cyletec.onboarding.onboarding.permission;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequiredPermissionActivity_MembersInjector implements MembersInjector<RequiredPermissionActivity> {
  /**
   * Supplies the feature-module view model factory; the three providers below follow the same
   * pattern for the core factory, use-case factory and preferences repository.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public RequiredPermissionActivity_MembersInjector(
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
   * Static entry point equivalent to the constructor; it returns the interface type so callers
   * depend only on MembersInjector.
   */
  public static MembersInjector<RequiredPermissionActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new RequiredPermissionActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  @Override
  public void injectMembers(RequiredPermissionActivity instance) {
    // Each provider is queried once per call and its value is passed to the shared base-activity
    // helper, in the fixed order factory, core factory, use-case factory, preferences; whether
    // repeated injections share instances depends on how each provider is bound.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
  }
}
