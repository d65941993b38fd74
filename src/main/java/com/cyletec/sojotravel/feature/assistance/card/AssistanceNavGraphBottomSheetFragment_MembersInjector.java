/*
 * Fills the injected fields of AssistanceNavGraphBottomSheetFragment from three providers stored
 * at construction. injectMembers pulls one value from each: the two view model factories go
 * through the base fragment's injector, and the child fragment injector through the base Dagger
 * fragment's injector. create and the constructor only keep the providers.
 */
package com.cyletec.sojotravel.feature.assistance.card;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * The providers are its only state, so one injector can serve every bottom sheet fragment it is
 * handed.
 */
public final class AssistanceNavGraphBottomSheetFragment_MembersInjector implements MembersInjector<AssistanceNavGraphBottomSheetFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public AssistanceNavGraphBottomSheetFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<AssistanceNavGraphBottomSheetFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AssistanceNavGraphBottomSheetFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  /**
   * Each call invokes get() on all three providers, so sharing of the injected objects between
   * fragments depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(AssistanceNavGraphBottomSheetFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    // Written last, after both view model factories; this is the DispatchingAndroidInjector the
    // bottom sheet uses for the fragments it hosts.
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
