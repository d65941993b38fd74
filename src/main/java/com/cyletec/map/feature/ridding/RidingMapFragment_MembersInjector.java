/*
 * A Dagger members injector for RidingMapFragment that fills only the factory inherited from
 * BaseMapFragment. It keeps the factory provider from create or the constructor and resolves it
 * anew on every injectMembers call.
 */
package com.cyletec.map.feature.ridding;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.map.feature.BaseMapFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RidingMapFragment_MembersInjector implements MembersInjector<RidingMapFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public RidingMapFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<RidingMapFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new RidingMapFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(RidingMapFragment instance) {
    // The factory is fetched at injection time, not at construction, so each fragment gets
    // whatever the provider yields then.
    BaseMapFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
  }
}
