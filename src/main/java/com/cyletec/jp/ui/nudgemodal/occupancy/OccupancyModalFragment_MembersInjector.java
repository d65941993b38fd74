/*
 * Fills the two view model factories of an OccupancyModalFragment by delegating to the base
 * fragment's injector. Each injectMembers call takes a value from each provider at that moment.
 * Injection has to finish before the fragment's lazy view model is first resolved, because that
 * lookup reads the factory.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OccupancyModalFragment_MembersInjector implements MembersInjector<OccupancyModalFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  public OccupancyModalFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
  }

  public static MembersInjector<OccupancyModalFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    return new OccupancyModalFragment_MembersInjector(factoryProvider, coreFactoryProvider);
  }

  @Override
  public void injectMembers(OccupancyModalFragment instance) {
    // The two injections are independent of each other; each stores one factory on the fragment.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
  }
}
