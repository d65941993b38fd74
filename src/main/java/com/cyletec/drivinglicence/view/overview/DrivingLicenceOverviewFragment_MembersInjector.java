/*
 * Dagger members injector that fills the overview fragment's inherited fields. It holds three
 * providers and, on each injectMembers call, takes a value from every provider and passes it to
 * the base-class injectors: the feature view model factory, the core factory and the dispatcher
 * for child fragments. Injection has to finish before the fragment's lazy view model is first
 * read, because that read uses the injected factory.
 */
package com.cyletec.drivinglicence.view.overview;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DrivingLicenceOverviewFragment_MembersInjector implements MembersInjector<DrivingLicenceOverviewFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public DrivingLicenceOverviewFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor from the same three providers.
   */
  public static MembersInjector<DrivingLicenceOverviewFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new DrivingLicenceOverviewFragment_MembersInjector(
        factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DrivingLicenceOverviewFragment instance) {
    // Fields declared on the base fragment are set first, then the one belonging to the
    // Dagger-aware subclass; each get() is called at injection time, not at construction.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
  }
}
