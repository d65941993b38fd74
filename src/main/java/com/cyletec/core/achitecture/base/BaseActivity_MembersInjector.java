/*
 * Fills four fields of a BaseActivity from Providers: the feature-module and core view-model
 * factories, the use-case factory and the preferences repository. An instance holds the four
 * Providers, and injectMembers pulls one value from each and writes it through the matching static
 * setter. The setters are public and static, which lets the injectors for
 * BaseAuthenticatedActivity and BaseDaggerActivity fill these inherited fields without a
 * BaseActivity_MembersInjector instance.
 */
package com.cyletec.core.achitecture.base;

import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public BaseActivity_MembersInjector(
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
   * Only stores the Providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new BaseActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  /**
   * Writes the field directly, so the field must stay visible to this package; the value is not
   * checked for null.
   */
  public static void injectCoreFactory(BaseActivity instance,
      CoreViewModelFactory coreFactory) {
    instance.coreFactory = coreFactory;
  }

  public static void injectFactory(BaseActivity instance,
      FeatureModuleViewModelFactory factory) {
    instance.factory = factory;
  }

  public static void injectPrefRepo(BaseActivity instance,
      PreferencesRepository prefRepo) {
    instance.prefRepo = prefRepo;
  }

  public static void injectUseCaseFactory(BaseActivity instance,
      UseCaseFactory useCaseFactory) {
    instance.useCaseFactory = useCaseFactory;
  }

  /**
   * Calls get on each Provider once per call, in this fixed order, so Providers that build new
   * objects give each injected activity its own.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectFactory(instance, factoryProvider.get());
    injectCoreFactory(instance, coreFactoryProvider.get());
    injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    injectPrefRepo(instance, prefRepoProvider.get());
  }
}
