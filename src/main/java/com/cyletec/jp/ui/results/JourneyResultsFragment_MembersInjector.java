/*
 * Fills the injectable fields of a JourneyResultsFragment from four stored providers. The
 * constructor and create only keep the providers. Each injectMembers call pulls one value from
 * every provider. It hands the two view model factories to BaseFragment_MembersInjector for the
 * base-class fields, then sets viewModel and bannerItemUseCase directly. The static inject methods
 * can also be called alone to set a single field.
 */
package com.cyletec.jp.ui.results;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.usecase.BannerItemUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyResultsFragment_MembersInjector implements MembersInjector<JourneyResultsFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<JourneyResultsViewModel> viewModelProvider;

  private final Provider<BannerItemUseCase> bannerItemUseCaseProvider;

  public JourneyResultsFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<JourneyResultsViewModel> viewModelProvider,
      Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.viewModelProvider = viewModelProvider;
    this.bannerItemUseCaseProvider = bannerItemUseCaseProvider;
  }

  public static MembersInjector<JourneyResultsFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<JourneyResultsViewModel> viewModelProvider,
      Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
    return new JourneyResultsFragment_MembersInjector(factoryProvider, coreFactoryProvider, viewModelProvider, bannerItemUseCaseProvider);
  }

  @Override
  public void injectMembers(JourneyResultsFragment instance) {
    // Base-class factory fields are set first, then the fragment's own fields, in the same order
    // as the provider parameters.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    // get is called on every injection, so whether fragments share one view model or each gets a
    // new one depends on how that provider is bound.
    injectViewModel(instance, viewModelProvider.get());
    injectBannerItemUseCase(instance, bannerItemUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must be visible to this package; the argument is
   * stored without a null check.
   */
  public static void injectViewModel(JourneyResultsFragment instance,
      JourneyResultsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectBannerItemUseCase(JourneyResultsFragment instance,
      BannerItemUseCase bannerItemUseCase) {
    instance.bannerItemUseCase = bannerItemUseCase;
  }
}
