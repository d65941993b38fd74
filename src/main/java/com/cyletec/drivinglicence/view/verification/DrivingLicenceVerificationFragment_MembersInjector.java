/*
 * Performs Dagger member injection for the verification fragment. It keeps three providers, and at
 * injection time it takes one value from each and passes it to the base fragment injectors. Those
 * injectors set the feature view model factory, the core factory and the fragment injector. The
 * fragment's lazy view model reads the feature factory, so injection has to run before the view
 * model is first accessed.
 */
package com.cyletec.drivinglicence.view.verification;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DrivingLicenceVerificationFragment_MembersInjector implements MembersInjector<DrivingLicenceVerificationFragment> {
  /**
   * Supplies the feature-module factory that the fragment's lazy view model later obtains through
   * getFactory().
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public DrivingLicenceVerificationFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * A static factory equivalent to the constructor; it performs no provider lookups until
   * injectMembers runs.
   */
  public static MembersInjector<DrivingLicenceVerificationFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new DrivingLicenceVerificationFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DrivingLicenceVerificationFragment instance) {
    // Each provider's get() is called on every injection, so a new instance may be supplied each
    // time, depending on how the provider is scoped.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
