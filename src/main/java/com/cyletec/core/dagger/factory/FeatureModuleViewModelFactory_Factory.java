/*
 * Factory for FeatureModuleViewModelFactory that holds three providers of maps from ViewModel
 * class to ViewModel provider, one each for smart, basic and authenticated mode. Creating it only
 * stores the providers. Each get resolves all three maps and builds a new
 * FeatureModuleViewModelFactory from them. All three parameters share one type, so argument order
 * is the only thing telling the modes apart.
 */
package com.cyletec.core.dagger.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class FeatureModuleViewModelFactory_Factory implements Factory<FeatureModuleViewModelFactory> {
  /**
   * Supplies the smart-mode map, passed first.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider;

  /**
   * Supplies the basic-mode map, passed second.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider;

  /**
   * Supplies the authenticated-mode map, passed third.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider;

  public FeatureModuleViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider) {
    this.smartModeProvidersProvider = smartModeProvidersProvider;
    this.basicModeProvidersProvider = basicModeProvidersProvider;
    this.authenticatedModeProvidersProvider = authenticatedModeProvidersProvider;
  }

  @Override
  public FeatureModuleViewModelFactory get() {
    // Builds a new FeatureModuleViewModelFactory on every call, from maps read at that moment.
    return newInstance(smartModeProvidersProvider.get(), basicModeProvidersProvider.get(), authenticatedModeProvidersProvider.get());
  }

  public static FeatureModuleViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> smartModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> basicModeProvidersProvider,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> authenticatedModeProvidersProvider) {
    return new FeatureModuleViewModelFactory_Factory(smartModeProvidersProvider, basicModeProvidersProvider, authenticatedModeProvidersProvider);
  }

  /**
   * Builds the factory straight from ready-made maps, which must stay in smart, basic,
   * authenticated order.
   */
  public static FeatureModuleViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> smartModeProviders,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> basicModeProviders,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> authenticatedModeProviders) {
    return new FeatureModuleViewModelFactory(smartModeProviders, basicModeProviders, authenticatedModeProviders);
  }
}
