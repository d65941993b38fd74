/*
 * Fills a BaseDaggerFragment's two view-model factory fields and its DispatchingAndroidInjector
 * from three Providers. Unlike the activity injectors it carries no use-case factory or
 * preferences repository. injectMembers resolves each Provider once and writes the factories
 * through BaseFragment_MembersInjector's static setters and the fragment injector through
 * injectSupportFragmentInjector.
 */
package com.cyletec.core.achitecture.base;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseDaggerFragment_MembersInjector implements MembersInjector<BaseDaggerFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public BaseDaggerFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Stores the Providers without calling them.
   */
  public static MembersInjector<BaseDaggerFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new BaseDaggerFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  /**
   * Direct assignment; until it runs, the fragment's supportFragmentInjector() returns null, so
   * child fragments cannot be injected through it.
   */
  public static void injectSupportFragmentInjector(BaseDaggerFragment instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  /**
   * Resolves each Provider once per call, in the order the fields are declared.
   */
  @Override
  public void injectMembers(BaseDaggerFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
