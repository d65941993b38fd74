/*
 * Fills a DepartureInterModalFragment's injected fields after the fragment already exists. The
 * three providers are stored at construction and only resolved inside injectMembers. Each resolved
 * value is handed to the base-class injectors, which supply the fragment's two view model
 * factories and its child-fragment injector.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DepartureInterModalFragment_MembersInjector implements MembersInjector<DepartureInterModalFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Only stores the providers; nothing is resolved until a fragment is injected.
   */
  public DepartureInterModalFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static entry point equal to the constructor; each call returns a new injector over the same
   * providers.
   */
  public static MembersInjector<DepartureInterModalFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new DepartureInterModalFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DepartureInterModalFragment instance) {
    // get() runs on every injection, so an unscoped provider gives each fragment its own factory.
    // Delegating to the base-class injectors keeps the field writes in one place for every
    // fragment that shares those bases.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
