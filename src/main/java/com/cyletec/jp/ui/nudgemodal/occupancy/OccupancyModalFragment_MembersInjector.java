package com.cyletec.jp.ui.nudgemodal.occupancy;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import f.b_2;

import h.a.a_2;

/**
 * Fills in the two view model factories the fragment inherits, through the base fragment's
 * injector.
 */
public final class OccupancyModalFragment_MembersInjector implements b_2<OccupancyModalFragment> {
  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  private final a_2<CoreViewModelFactory> coreFactoryProvider;

  public OccupancyModalFragment_MembersInjector(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
  }

  public static b_2<OccupancyModalFragment> create(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider) {
    return new OccupancyModalFragment_MembersInjector(factoryProvider, coreFactoryProvider);
  }

  @Override
  public void injectMembers(OccupancyModalFragment instance) {
    // Each injection reads both providers again, so the fragment gets whatever they supply at that
    // moment.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
  }
}
