/*
 * Fills the injectable fields of an AuthenticatedRequiredActivity from five providers that are
 * stored when the injector is built. injectMembers must then be called on each activity instance.
 * It passes each provider's value to BaseActivity_MembersInjector or
 * BaseDaggerActivity_MembersInjector, so every field written belongs to those base classes.
 * Nothing is cached here, and each injection issues a fresh get() on all five providers.
 */
package com.cyletec.sojotravel.feature.authenticated;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseDaggerActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AuthenticatedRequiredActivity_MembersInjector implements MembersInjector<AuthenticatedRequiredActivity> {
  /**
   * Supplies the BaseActivity factory field; it and the four providers after it map one to one
   * onto the five injector calls in injectMembers.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * The provider references are stored as given and are not called until injectMembers runs.
   */
  public AuthenticatedRequiredActivity_MembersInjector(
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
   * Does the same as the constructor and builds a new injector on every call. Each argument has a
   * distinct Provider type, so a call with the arguments in the wrong order fails to compile
   * instead of injecting the wrong value.
   */
  public static MembersInjector<AuthenticatedRequiredActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AuthenticatedRequiredActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
  }

  /**
   * Values go to the base injectors exactly as the providers return them; this method does no null
   * checks on the instance or on the provided values.
   */
  @Override
  public void injectMembers(AuthenticatedRequiredActivity instance) {
    // Each provider is queried once per injectMembers call, in this order. The BaseActivity fields
    // come first, then the DispatchingAndroidInjector value that BaseDaggerActivity expects.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    BaseDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
