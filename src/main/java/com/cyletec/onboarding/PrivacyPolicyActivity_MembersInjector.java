/*
 * Fills the injectable fields of a PrivacyPolicyActivity from five providers. Four base members
 * are set through BaseActivity_MembersInjector, and the term repository is set through this
 * class's own static setter. A caller builds the injector once, with create or the constructor,
 * then calls injectMembers for each activity instance. The providers are only stored until
 * injection time and are queried then.
 */
package com.cyletec.onboarding;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.TermRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyPolicyActivity_MembersInjector implements MembersInjector<PrivacyPolicyActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<TermRepository> termRepoProvider;

  public PrivacyPolicyActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<TermRepository> termRepoProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.termRepoProvider = termRepoProvider;
  }

  public static MembersInjector<PrivacyPolicyActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<TermRepository> termRepoProvider) {
    return new PrivacyPolicyActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, termRepoProvider);
  }

  /**
   * Static so that code already holding a TermRepository can set it without an injector instance,
   * and DaggerOnBoardingComponent does exactly that. The direct field write needs termRepo to be
   * accessible from this package.
   */
  public static void injectTermRepo(PrivacyPolicyActivity instance, TermRepository termRepo) {
    instance.termRepo = termRepo;
  }

  /**
   * Calls get() on every provider for each instance, so each activity receives whatever its
   * providers return at that moment. The term repository is written last, after the four base
   * members.
   */
  @Override
  public void injectMembers(PrivacyPolicyActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    injectTermRepo(instance, termRepoProvider.get());
  }
}
