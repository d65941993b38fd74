/*
 * Fills the four BaseActivity fields of a ProfileActivity from four providers. The providers are
 * stored at construction, and none of them is asked for a value until injectMembers runs. Each
 * injection pulls a new value from every provider and passes it to the matching
 * BaseActivity_MembersInjector static method.
 */
package com.cyletec.profile;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  /**
   * Only stores the providers. Nothing is resolved here, so building the injector has no side
   * effects on the dependencies.
   */
  public ProfileActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
                                         Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  /**
   * Static entry point that does the same as the constructor, so callers never need to name the
   * constructor.
   */
  public static MembersInjector<ProfileActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider,
                                                        Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider) {
    return new ProfileActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The get calls run in the order factory, core factory, use-case factory, preferences. Whether
    // a call returns a shared or a new object depends on the provider that was passed in, not on
    // this class.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
  }
}
