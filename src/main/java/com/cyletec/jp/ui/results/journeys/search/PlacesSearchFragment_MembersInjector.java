/*
 * Injects a PlacesSearchFragment with the feature-module and core view model factories. Both live
 * in base-class fields set through BaseFragment_MembersInjector. No fragment-specific fields are
 * set, so only these two providers are stored. Both are read on each injectMembers call.
 */
package com.cyletec.jp.ui.results.journeys.search;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlacesSearchFragment_MembersInjector implements MembersInjector<PlacesSearchFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  public PlacesSearchFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
  }

  public static MembersInjector<PlacesSearchFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    return new PlacesSearchFragment_MembersInjector(factoryProvider, coreFactoryProvider);
  }

  @Override
  public void injectMembers(PlacesSearchFragment instance) {
    // The feature factory is set before the core factory, the same order used for
    // JourneyResultsFragment.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
  }
}
