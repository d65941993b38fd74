/*
 * Injects the three values that an AuthenticatedRequirementByFlavorFragment takes from
 * BaseFragment and BaseDaggerFragment. The providers are captured once, through the constructor or
 * create. injectMembers then pulls one value from each for every fragment instance and leaves the
 * actual field writes to the base classes' injectors. Only base-class fields are set here, so the
 * injection matches the injector for AuthenticatedRequirementFragment.
 */
package com.cyletec.sojotravel.feature.authenticated.requirement;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AuthenticatedRequirementByFlavorFragment_MembersInjector implements MembersInjector<AuthenticatedRequirementByFlavorFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Stores the three provider references without calling them; nothing is resolved until a
   * fragment is injected.
   */
  public AuthenticatedRequirementByFlavorFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Works the same as the constructor and returns a new injector on every call rather than reusing
   * one.
   */
  public static MembersInjector<AuthenticatedRequirementByFlavorFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AuthenticatedRequirementByFlavorFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  /**
   * A provider that returns null is not checked, and its value is passed to the base injector as
   * is.
   */
  @Override
  public void injectMembers(AuthenticatedRequirementByFlavorFragment instance) {
    // Providers are queried on every injection, in this order: BaseFragment fields first, then the
    // DispatchingAndroidInjector value for BaseDaggerFragment.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
