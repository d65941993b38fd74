/*
 * Sets the view model factory on a RecalculatingRouteDialogFragment, the only field injected here.
 * It does this by passing a value from the stored provider to BaseDialogFragment_MembersInjector
 * on each injectMembers call. The constructor and create only store the provider.
 */
package com.cyletec.jp.ui.results.journeys.recalculate;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecalculatingRouteDialogFragment_MembersInjector implements MembersInjector<RecalculatingRouteDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public RecalculatingRouteDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<RecalculatingRouteDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new RecalculatingRouteDialogFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(RecalculatingRouteDialogFragment instance) {
    // The provider is queried on each injection, not when the injector is built.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
  }
}
