/*
 * Injects members into a NavGraphBottomSheetFragment of any NavGraph type T. T only carries
 * through the types, and injection does the same three steps for every T. A feature-module
 * view-model factory and a core view-model factory are taken from their providers and set via
 * BaseFragment_MembersInjector. A DispatchingAndroidInjector for support fragments is then taken
 * and set via BaseDaggerFragment_MembersInjector. The providers are kept from construction and
 * queried on each injectMembers call.
 */
package com.cyletec.core.achitecture.fragment.bottom;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.achitecture.fragment.nav.NavGraph;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NavGraphBottomSheetFragment_MembersInjector<T extends NavGraph> implements MembersInjector<NavGraphBottomSheetFragment<T>> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public NavGraphBottomSheetFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Generic factory, so the caller's T is inferred; it builds a new injector on every call.
   */
  public static <T extends NavGraph> MembersInjector<NavGraphBottomSheetFragment<T>> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new NavGraphBottomSheetFragment_MembersInjector<T>(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(NavGraphBottomSheetFragment<T> instance) {
    // The three steps run in sequence, so a provider that throws aborts injection with the later
    // members still unset.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
