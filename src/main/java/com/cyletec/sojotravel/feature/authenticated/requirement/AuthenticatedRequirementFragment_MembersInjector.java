/*
 * Supplies an AuthenticatedRequirementFragment with the view model factories and the fragment
 * injector declared on its base classes. Three providers are stored at construction. For each
 * fragment, injectMembers asks every provider for a value and passes it to
 * BaseFragment_MembersInjector or BaseDaggerFragment_MembersInjector, which write the fields.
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

public final class AuthenticatedRequirementFragment_MembersInjector implements MembersInjector<AuthenticatedRequirementFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public AuthenticatedRequirementFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Returns a new injector on every call; the provider references themselves are shared, not
   * copied.
   */
  public static MembersInjector<AuthenticatedRequirementFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AuthenticatedRequirementFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  /**
   * Must run before the fragment uses its factories, because none of the three fields is set until
   * this call. Each injection issues a new get() on every provider, so any scoping depends only on
   * the providers.
   */
  @Override
  public void injectMembers(AuthenticatedRequirementFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
