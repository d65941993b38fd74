/*
 * Sets the view model factory field of a TimeFilterDialogFragment, taking the factory from a
 * Provider each time injectMembers runs. The static injectFactory sets that field directly, so a
 * caller already holding a factory can skip the provider.
 */
package com.cyletec.jp.ui.results.journeys.timefilter;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeFilterDialogFragment_MembersInjector implements MembersInjector<TimeFilterDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public TimeFilterDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<TimeFilterDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new TimeFilterDialogFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(TimeFilterDialogFragment instance) {
    // The provider is asked again on every call, so each fragment gets whatever instance the
    // provider returns at that moment.
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Injects {@code factory} into the {@link TimeFilterDialogFragment}'s {@code factory} field.
   */
  public static void injectFactory(TimeFilterDialogFragment instance,
      FeatureModuleViewModelFactory factory) {
    instance.factory = factory;
  }
}
