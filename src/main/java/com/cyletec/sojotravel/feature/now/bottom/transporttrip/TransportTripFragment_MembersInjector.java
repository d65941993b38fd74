/*
 * Sets the three dependencies that TransportTripFragment inherits from its base fragment classes:
 * a feature-module view-model factory, a core view-model factory and a fragment
 * DispatchingAndroidInjector. The providers are fixed at construction. injectMembers asks each of
 * them for a value only at injection time. It then hands those values to the static setters of
 * BaseFragment_MembersInjector and BaseDaggerFragment_MembersInjector.
 */
package com.cyletec.sojotravel.feature.now.bottom.transporttrip;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TransportTripFragment_MembersInjector implements MembersInjector<TransportTripFragment> {
  /**
   * Read on every injectMembers call, so the fragment receives whatever instance the provider
   * returns at that moment.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public TransportTripFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<TransportTripFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    // The static factory takes the providers in the same order as the constructor.
    return new TransportTripFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(TransportTripFragment instance) {
    // Each provider's get() runs once per injection, and the result goes straight into the
    // fragment through the base-class setter.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
