package com.cyletec.sojotravel.base;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import f.b_2;
import f.c.f_2;
import f.c.m.c_2;

import h.a.a_2;

/**
 * Sets the child fragment injector through c_2 and then the factory field.
 */
public final class BaseDaggerDialogFragment_MembersInjector implements b_2<BaseDaggerDialogFragment> {
  private final a_2<f_2<Fragment>> childFragmentInjectorProvider;

  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  public BaseDaggerDialogFragment_MembersInjector(
      a_2<f_2<Fragment>> childFragmentInjectorProvider,
      a_2<FeatureModuleViewModelFactory> factoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  public static b_2<BaseDaggerDialogFragment> create(
      a_2<f_2<Fragment>> childFragmentInjectorProvider,
      a_2<FeatureModuleViewModelFactory> factoryProvider) {
    return new BaseDaggerDialogFragment_MembersInjector(childFragmentInjectorProvider, factoryProvider);
  }

  /**
   * Writes the field directly, so a null argument is stored as is.
   */
  public static void injectFactory(BaseDaggerDialogFragment instance,
      FeatureModuleViewModelFactory factory) {
    instance.factory = factory;
  }

  /**
   * The child fragment injector is set first and the factory second. Each provider is read once
   * per call.
   */
  @Override
  public void injectMembers(BaseDaggerDialogFragment instance) {
    c_2.a(instance, childFragmentInjectorProvider.get());
    injectFactory(instance, factoryProvider.get());
  }
}
