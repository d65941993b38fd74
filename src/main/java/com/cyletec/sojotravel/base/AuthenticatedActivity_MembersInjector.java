package com.cyletec.sojotravel.base;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import f.b_2;

import h.a.a_2;

/**
 * Injects an AuthenticatedActivity only through the base activity setters. This class adds no
 * injected fields of its own.
 */
public final class AuthenticatedActivity_MembersInjector implements b_2<AuthenticatedActivity> {
  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  private final a_2<CoreViewModelFactory> coreFactoryProvider;

  private final a_2<UseCaseFactory> useCaseFactoryProvider;

  private final a_2<PreferencesRepository> prefRepoProvider;

  public AuthenticatedActivity_MembersInjector(a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<UseCaseFactory> useCaseFactoryProvider,
      a_2<PreferencesRepository> prefRepoProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  /**
   * Same four providers in the same order as the constructor.
   */
  public static b_2<AuthenticatedActivity> create(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<UseCaseFactory> useCaseFactoryProvider,
      a_2<PreferencesRepository> prefRepoProvider) {
    return new AuthenticatedActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  /**
   * Sets the factory, core factory, use case factory and preference repository in that order. Each
   * provider is read once per call.
   */
  @Override
  public void injectMembers(AuthenticatedActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
  }
}
