/*
 * Fills in a BaseDaggerDialogFragment from two providers that are held for the injector's life.
 * Each injectMembers call asks each provider once, and nothing is resolved when the injector is
 * built.
 */
package com.cyletec.sojotravel.base;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Sets the child fragment injector through DaggerDialogFragment_MembersInjector and then the factory field.
 */
public final class BaseDaggerDialogFragment_MembersInjector implements MembersInjector<BaseDaggerDialogFragment> {
  /**
   * Supplies the injector that dagger.android uses for this dialog's child fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public BaseDaggerDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseDaggerDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    // Forwards to the constructor unchanged.
    return new BaseDaggerDialogFragment_MembersInjector(childFragmentInjectorProvider, factoryProvider);
  }

  /**
   * Assigns the public field directly, so it skips setFactory's null check and a null value is
   * stored as is.
   */
  public static void injectFactory(BaseDaggerDialogFragment instance,
      FeatureModuleViewModelFactory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(BaseDaggerDialogFragment instance) {
    // The child fragment injector is set before the factory, using DaggerDialogFragment's own
    // helper.
    DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectFactory(instance, factoryProvider.get());
  }
}
