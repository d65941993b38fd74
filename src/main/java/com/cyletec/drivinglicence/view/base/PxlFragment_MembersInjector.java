/*
 * Sets the injected fields of a PxlFragment after it is constructed. The constructor or create
 * only stores the three providers. injectMembers then reads each provider once per instance it
 * injects. It passes the results, in order, to the base-class static setters for the feature
 * view-model factory, the core view-model factory and the fragment-level Android injector. Because
 * every injection calls get again, whether instances share a value depends on how each provider is
 * scoped.
 */
package com.cyletec.drivinglicence.view.base;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PxlFragment_MembersInjector implements MembersInjector<PxlFragment> {
  /**
   * Supplies the FeatureModuleViewModelFactory that BaseFragment's injectFactory stores on the
   * fragment.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public PxlFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static alternative to the constructor; no provider is read here, so nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<PxlFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new PxlFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(PxlFragment instance) {
    // The two BaseFragment factories are set before the BaseDaggerFragment injector, matching the
    // order in which the base classes declare them.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
