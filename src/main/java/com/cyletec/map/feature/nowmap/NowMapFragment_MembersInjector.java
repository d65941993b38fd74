/*
 * A Dagger members injector for NowMapFragment. It keeps a provider of the view-model factory, and
 * on injectMembers it resolves one factory and hands it to the BaseMapFragment injector, so only
 * the inherited factory member is filled.
 */
package com.cyletec.map.feature.nowmap;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.map.feature.BaseMapFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NowMapFragment_MembersInjector implements MembersInjector<NowMapFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public NowMapFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<NowMapFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new NowMapFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(NowMapFragment instance) {
    // Calls get() once per injection; whether fragments share a factory depends on the provider's
    // binding.
    BaseMapFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
  }
}
