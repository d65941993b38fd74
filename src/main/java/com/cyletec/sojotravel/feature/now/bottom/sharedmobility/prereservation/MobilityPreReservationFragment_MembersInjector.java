/*
 * Injects a MobilityPreReservationFragment's dependencies from three providers: a feature-module
 * view model factory, a core view model factory and a dispatching injector for child fragments.
 * create only wraps the providers, while injectMembers reads one value from each provider and
 * passes it to the injector of the base class that receives it, factories first and the fragment
 * injector last.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobilityPreReservationFragment_MembersInjector implements MembersInjector<MobilityPreReservationFragment> {
  /**
   * Read again on every injectMembers call, so whether fragments share one factory depends on how
   * this provider is bound.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public MobilityPreReservationFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<MobilityPreReservationFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new MobilityPreReservationFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  /**
   * The fragment must be passed in already constructed; each call fills the same three fields
   * again with freshly read values.
   */
  @Override
  public void injectMembers(MobilityPreReservationFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    // The child-fragment injector goes through the BaseDaggerFragment injector, while the two
    // factories go through the BaseFragment one.
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
