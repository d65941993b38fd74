/*
 * Fills a PrivateTransitPlannerBoardFragment's injected fields after the fragment already exists.
 * The constructor keeps three providers, and injectMembers resolves them one at a time. It passes
 * each value to the base-class injectors, which set the feature and core view model factories and
 * the injector for child fragments.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PrivateTransitPlannerBoardFragment_MembersInjector implements MembersInjector<PrivateTransitPlannerBoardFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Only keeps the providers; none is called until injectMembers runs.
   */
  public PrivateTransitPlannerBoardFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static equivalent of the constructor; every call builds a separate injector over the given
   * providers.
   */
  public static MembersInjector<PrivateTransitPlannerBoardFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new PrivateTransitPlannerBoardFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(PrivateTransitPlannerBoardFragment instance) {
    // Providers are read again on each injection, so unscoped bindings give each fragment its own
    // instances. The base injector helpers own the actual field writes shared by all fragments
    // built on these bases.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
