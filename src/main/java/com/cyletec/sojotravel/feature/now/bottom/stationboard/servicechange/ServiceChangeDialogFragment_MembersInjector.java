package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.sojotravel.base.BaseDaggerDialogFragment_MembersInjector;

import f.MembersInjector;
import f.c.f_2;
import f.c.m.c_2;

import h.a.Provider;

/**
 * Injects the child fragment injector and the view-model factory that the base dialog fragment
 * needs.
 */
public final class ServiceChangeDialogFragment_MembersInjector implements MembersInjector<ServiceChangeDialogFragment> {
  private final Provider<f_2<Fragment>> childFragmentInjectorProvider;

  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public ServiceChangeDialogFragment_MembersInjector(
      Provider<f_2<Fragment>> childFragmentInjectorProvider, 
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ServiceChangeDialogFragment> create(
      Provider<f_2<Fragment>> childFragmentInjectorProvider, 
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new ServiceChangeDialogFragment_MembersInjector(childFragmentInjectorProvider, factoryProvider);
  }

  @Override
  public void injectMembers(ServiceChangeDialogFragment instance) {
    // The child fragment injector is set first, then the factory, each taken from its provider at
    // injection time.
    c_2.a(instance, childFragmentInjectorProvider.get());
    BaseDaggerDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
  }
}
