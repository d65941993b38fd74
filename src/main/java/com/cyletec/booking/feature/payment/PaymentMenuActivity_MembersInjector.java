/*
 * Fills the dependency fields of a PaymentMenuActivity from five providers captured at
 * construction. injectMembers takes one value from each provider per call. Four of them go through
 * the BaseActivity injectors and the fragment injector goes through the
 * AuthenticatedDaggerActivity injector; no field is written outside those two injectors.
 */
package com.cyletec.booking.feature.payment;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PaymentMenuActivity_MembersInjector implements MembersInjector<PaymentMenuActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  /**
   * The only provider here whose value is written by AuthenticatedDaggerActivity_MembersInjector
   * rather than by the BaseActivity injectors.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public PaymentMenuActivity_MembersInjector(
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
   * Takes the same arguments in the same order as the constructor, which it simply calls.
   */
  public static MembersInjector<PaymentMenuActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new PaymentMenuActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
  }

  /**
   * The order follows the class chain: the BaseActivity fields first, then the fragment injector.
   * An exception from any get() stops injection and leaves the later fields unset.
   */
  @Override
  public void injectMembers(PaymentMenuActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
