/*
 * Dagger members injector for SharedMobilityStationFragment that sets three inherited fields from
 * providers. Because it is typed on SharedMobilityStationFragment, it also accepts any subclass
 * instance under Java typing. Each injectMembers call takes one value from each provider with
 * get(). It passes the values to the BaseFragment and BaseDaggerFragment injector helpers in a
 * fixed order: view-model factory, core factory, then fragment injector.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SharedMobilityStationFragment_MembersInjector implements MembersInjector<SharedMobilityStationFragment> {
  /**
   * Providers are stored so that each injection obtains its values at call time, not at
   * construction.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public SharedMobilityStationFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<SharedMobilityStationFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new SharedMobilityStationFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(SharedMobilityStationFragment instance) {
    // All three assignments go through base-class helpers, so this injector sets no field declared
    // in SharedMobilityStationFragment itself.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    
  }
}
