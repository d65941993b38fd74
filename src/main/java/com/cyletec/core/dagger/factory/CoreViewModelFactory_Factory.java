/*
 * Factory for CoreViewModelFactory that keeps three providers of maps from ViewModel class to
 * ViewModel provider, one each for smart, basic and authenticated mode. get resolves all three
 * maps and passes them to the CoreViewModelFactory constructor in that fixed order. create and the
 * constructor only store the providers, so no map is built until get is called. The three
 * parameters share one type, so swapping two of them compiles and silently gives a mode the wrong
 * map.
 */
package com.cyletec.core.dagger.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class CoreViewModelFactory_Factory implements Factory<CoreViewModelFactory> {
  /**
   * Supplies the map passed as the constructor's first argument, for smart mode.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider;

  /**
   * Supplies the map passed as the second argument, for basic mode.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider;

  /**
   * Supplies the map passed as the third argument, for authenticated mode.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider;

  public CoreViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider) {
    this.smartModeProvidersProvider = smartModeProvidersProvider;
    this.basicModeProvidersProvider = basicModeProvidersProvider;
    this.authenticatedModeProvidersProvider = authenticatedModeProvidersProvider;
  }

  @Override
  public CoreViewModelFactory get() {
    // Reads the three maps at call time, so each get can see bindings that were only available
    // when it was called.
    return newInstance(smartModeProvidersProvider.get(), basicModeProvidersProvider.get(), authenticatedModeProvidersProvider.get());
  }

  public static CoreViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider) {
    return new CoreViewModelFactory_Factory(smartModeProvidersProvider, basicModeProvidersProvider, authenticatedModeProvidersProvider);
  }

  /**
   * Builds the factory straight from ready-made maps. The order must stay smart, basic,
   * authenticated.
   */
  public static CoreViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> smartModeProviders,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> basicModeProviders,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> authenticatedModeProviders) {
    return new CoreViewModelFactory(smartModeProviders, basicModeProviders, authenticatedModeProviders);
  }
}
