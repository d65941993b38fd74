/*
 * Sets the injected fields of a DrivingLicenceDetailFragment after it is constructed. The
 * providers are only stored by the constructor or create. injectMembers calls get on each provider
 * for every instance it injects and passes the results to the base-class static setters: first the
 * feature view-model factory, then the core view-model factory, then the fragment-level Android
 * injector. The feature factory set here is the one ViewModelLazyInitializer reads through
 * getFactory, so injection must finish before the fragment first asks for its view model.
 */
package com.cyletec.drivinglicence.view.detail;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DrivingLicenceDetailFragment_MembersInjector implements MembersInjector<DrivingLicenceDetailFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public DrivingLicenceDetailFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static alternative to the constructor; the providers stay unread until injectMembers runs.
   */
  public static MembersInjector<DrivingLicenceDetailFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new DrivingLicenceDetailFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DrivingLicenceDetailFragment instance) {
    // Each injection asks the providers anew, so whether fragments share a factory depends on how
    // that provider is scoped.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
