/*
 * Fills a NavigationHeaderFragment's injected fields from four providers. The feature view-model
 * factory, the core view-model factory and the fragment injector are fields of base classes, so
 * they are set through those classes' static injectors. The NetworkStateLiveData is the fragment's
 * own field and is assigned here. The providers are stored once, through the constructor or
 * create, and each injectMembers call asks every provider for a value with get(), so the
 * providers' own scoping decides whether fragments share instances.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.livedata.NetworkStateLiveData;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NavigationHeaderFragment_MembersInjector implements MembersInjector<NavigationHeaderFragment> {
  /**
   * Supplies the feature-module factory that BaseFragment_MembersInjector.injectFactory stores on
   * the fragment.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  /**
   * Supplies the fragment injector stored through BaseDaggerFragment_MembersInjector.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<NetworkStateLiveData> networkStateLiveDateProvider;

  public NavigationHeaderFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<NetworkStateLiveData> networkStateLiveDateProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.networkStateLiveDateProvider = networkStateLiveDateProvider;
  }

  /**
   * Static entry point that returns the same injector the public constructor builds, taking the
   * providers in the same order.
   */
  public static MembersInjector<NavigationHeaderFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<NetworkStateLiveData> networkStateLiveDateProvider) {
    return new NavigationHeaderFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider, networkStateLiveDateProvider);
  }

  /**
   * Static, so the single field can be set without an injector instance; the value is assigned as
   * given, with no null check.
   */
  public static void injectNetworkStateLiveDate(NavigationHeaderFragment instance, NetworkStateLiveData networkStateLiveDate) {
    instance.networkStateLiveDate = networkStateLiveDate;
  }

  @Override
  public void injectMembers(NavigationHeaderFragment instance) {
    // The inherited fields are filled first, through the base classes' injectors, and the
    // fragment's own field is filled last.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectNetworkStateLiveDate(instance, networkStateLiveDateProvider.get());
  }
}
