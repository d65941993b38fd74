/*
 * Fills the injectable fields of a RequiredLoginActivity from six Dagger providers. The
 * constructor or create stores the providers, and injectMembers later pulls one value from each
 * and writes it into the activity. Fields of the activity's base layers are written through the
 * static methods of BaseActivity_MembersInjector and AuthenticatedDaggerActivity_MembersInjector.
 * Only the UserLoginStrategy field is written here, by injectUserLoginStrategy.
 */
package com.cyletec.sojotravel.feature.account.authentication;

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

public final class RequiredLoginActivity_MembersInjector implements MembersInjector<RequiredLoginActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the login strategy, the one dependency that this injector writes itself rather than
   * passing to a base-layer injector.
   */
  private final Provider<UserLoginStrategy> userLoginStrategyProvider;

  public RequiredLoginActivity_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<UserLoginStrategy> userLoginStrategyProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.userLoginStrategyProvider = userLoginStrategyProvider;
  }

  /**
   * Static counterpart of the constructor that returns the injector through the MembersInjector
   * interface.
   */
  public static MembersInjector<RequiredLoginActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<UserLoginStrategy> userLoginStrategyProvider) {
    return new RequiredLoginActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, userLoginStrategyProvider);
  }

  @Override
  public void injectMembers(RequiredLoginActivity instance) {
    // Each provider's get() is called once per injectMembers call, so every injection asks the
    // providers again. The four BaseActivity fields are set first, then the authenticated layer's
    // fragment injector, and the activity's own field last.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectUserLoginStrategy(instance, userLoginStrategyProvider.get());
  }

  /**
   * Writes the field directly, so userLoginStrategy in RequiredLoginActivity must stay visible to
   * this package. The static form lets a caller that already holds a UserLoginStrategy set it
   * without going through a Provider.
   */
  public static void injectUserLoginStrategy(RequiredLoginActivity instance,
      UserLoginStrategy userLoginStrategy) {
    instance.userLoginStrategy = userLoginStrategy;
  }
}
