/*
 * Fills the injected members of a BottomBaseFragment. It keeps three javax.inject providers, given
 * to the constructor or to create, and each injectMembers call pulls one value from every provider
 * and passes the fragment and that value to the static inject helpers of
 * BaseFragment_MembersInjector and BaseDaggerFragment_MembersInjector. The fragment thereby
 * receives a feature-module view-model factory, a core view-model factory and a dispatching
 * fragment injector.
 */
package com.cyletec.core.achitecture.fragment.bottom;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BottomBaseFragment_MembersInjector implements MembersInjector<BottomBaseFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public BottomBaseFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it returns the injector typed only as
   * the MembersInjector interface.
   */
  public static MembersInjector<BottomBaseFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new BottomBaseFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(BottomBaseFragment instance) {
    // get runs once per provider on every call, so whether two fragments share a factory depends
    // on how that provider is bound.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
