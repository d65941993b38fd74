/*
 * Sets the injected fields of a FacilityBottomSheetFragment through Dagger's MembersInjector
 * contract. The three providers are stored as final fields and are not read until injectMembers.
 * That method asks each provider for a value and hands it, with the fragment, to the static inject
 * helpers shared with the base fragment types. The two view-model factories go through
 * BaseFragment_MembersInjector and the DispatchingAndroidInjector goes through
 * BaseDaggerFragment_MembersInjector.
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

public final class FacilityBottomSheetFragment_MembersInjector implements MembersInjector<FacilityBottomSheetFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public FacilityBottomSheetFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Equivalent to calling the constructor; it lets callers hold the injector only as a
   * MembersInjector.
   */
  public static MembersInjector<FacilityBottomSheetFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new FacilityBottomSheetFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(FacilityBottomSheetFragment instance) {
    // Providers are read here rather than in the constructor, so each injection gets whatever the
    // provider yields at that moment.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
