/*
 * Sets the inherited base-activity dependencies on ProgressivePrivacyReviewActivity via Dagger's
 * MembersInjector. The class keeps four providers from construction and defers every lookup to
 * injectMembers, so nothing is resolved until an activity instance exists to receive it.
 */
package com.cyletec.onboarding.progressive.privacyreview;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressivePrivacyReviewActivity_MembersInjector implements MembersInjector<ProgressivePrivacyReviewActivity> {
  /**
   * Holds the source of the feature-module view model factory; the core factory, use-case factory
   * and preferences repository providers below work the same way.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public ProgressivePrivacyReviewActivity_MembersInjector(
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
   * Factory method equivalent to calling the constructor with the same four providers.
   */
  public static MembersInjector<ProgressivePrivacyReviewActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new ProgressivePrivacyReviewActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
  }

  @Override
  public void injectMembers(ProgressivePrivacyReviewActivity instance) {
    // Fetches one value from each provider and hands it to BaseActivity_MembersInjector in a fixed
    // order; calling injectMembers again re-queries all four providers, so each call gets whatever
    // the bindings yield at that moment.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
  }
}
