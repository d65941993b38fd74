/*
 * Sets the two injected fields of ServiceChangeDialogFragment from Dagger providers: the child
 * fragment injector and the view-model factory used when the fragment lazily creates its view
 * model.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.sojotravel.base.BaseDaggerDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class ServiceChangeDialogFragment_MembersInjector implements MembersInjector<ServiceChangeDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  public ServiceChangeDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, 
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static entry point that only wraps the two providers; no value is fetched until injectMembers
   * runs.
   */
  public static MembersInjector<ServiceChangeDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, 
      Provider<FeatureModuleViewModelFactory> factoryProvider) {
    return new ServiceChangeDialogFragment_MembersInjector(childFragmentInjectorProvider, factoryProvider);
  }

  /**
   * Each call pulls a value from both providers and delegates to the base classes' injectors,
   * child injector first and factory second; it must run before the fragment's view model is first
   * requested.
   */
  @Override
  public void injectMembers(ServiceChangeDialogFragment instance) {
    DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseDaggerDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
  }
}
