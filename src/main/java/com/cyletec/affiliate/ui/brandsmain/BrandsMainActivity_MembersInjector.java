/*
 * Fills the injectable fields of a BrandsMainActivity after it exists, using Dagger's
 * MembersInjector contract. The five Providers are stored when the injector is built, either
 * directly or through create, and are only resolved inside injectMembers. Each injection therefore
 * calls get() on every provider again, so a provider that builds new objects gives each activity
 * its own. Four values are written through BaseActivity's static injector helpers and the fragment
 * injector through AuthenticatedDaggerActivity's, since the fields are declared on those classes.
 */
package com.cyletec.affiliate.ui.brandsmain;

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

public final class BrandsMainActivity_MembersInjector implements MembersInjector<BrandsMainActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  /**
   * Supplies the DispatchingAndroidInjector that the activity uses to inject its support
   * fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public BrandsMainActivity_MembersInjector(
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
   * Static entry point that wraps the constructor and returns the interface type, so callers
   * depend only on MembersInjector.
   */
  public static MembersInjector<BrandsMainActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new BrandsMainActivity_MembersInjector(
        factoryProvider,
        coreFactoryProvider,
        useCaseFactoryProvider,
        prefRepoProvider,
        supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(BrandsMainActivity instance) {
    // Values are resolved here, not in the constructor, so each call to injectMembers pulls a
    // current value from each provider.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    // The fragment injector goes through the AuthenticatedDaggerActivity helper because that
    // class, not BaseActivity, declares the field.
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
