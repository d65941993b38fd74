/*
 * Fills a BaseMapFragment's factory field for Dagger. The injector holds a Provider, and each
 * injectMembers call asks it for a FeatureModuleViewModelFactory and writes that into the
 * fragment.
 */
package com.cyletec.map.feature;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMapFragment_MembersInjector implements MembersInjector<BaseMapFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public BaseMapFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseMapFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new BaseMapFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BaseMapFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Static, so the field can be set without an injector; it overwrites any earlier value.
   */
  public static void injectFactory(BaseMapFragment instance, FeatureModuleViewModelFactory factory) {
    instance.factory = factory;
  }
}
