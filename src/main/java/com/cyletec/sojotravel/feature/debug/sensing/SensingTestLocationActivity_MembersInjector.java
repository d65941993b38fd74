/*
 * Injects the dependencies of a SensingTestLocationActivity with Dagger. The five providers are
 * stored at construction, and each injectMembers call takes one value from every provider and
 * hands it to the setter helpers of the two base activity types. The four BaseActivity members are
 * set first and the support fragment injector from AuthenticatedDaggerActivity last. Whether the
 * activity gets a shared or a new object for a member depends on how that provider scopes its
 * value.
 */
package com.cyletec.sojotravel.feature.debug.sensing;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SensingTestLocationActivity_MembersInjector implements MembersInjector<SensingTestLocationActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public SensingTestLocationActivity_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static entry point that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<SensingTestLocationActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new SensingTestLocationActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
  }

  /**
   * Calls get() on every provider at each injection, so injecting two activities asks each
   * provider twice.
   */
  @Override
  public void injectMembers(SensingTestLocationActivity instance) {
    // The three factories and the preferences repository are members declared by BaseActivity, so
    // they are set through its helpers.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    // The fragment injector belongs to AuthenticatedDaggerActivity and is set through that class's
    // own helper, after the base members.
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
