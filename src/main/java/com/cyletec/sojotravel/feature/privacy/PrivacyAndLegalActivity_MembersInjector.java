/*
 * Dagger members injector for PrivacyAndLegalActivity. It holds five providers and, on
 * injectMembers, writes the view-model factories, the use-case factory and a preferences
 * repository through BaseActivity's static injectors, and the support fragment injector through
 * AuthenticatedDaggerActivity's. It then sets the activity's own prefs field. One
 * PreferencesRepository provider feeds both the base class's repository field and the activity's
 * prefs field.
 */
package com.cyletec.sojotravel.feature.privacy;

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

public final class PrivacyAndLegalActivity_MembersInjector implements MembersInjector<PrivacyAndLegalActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  /**
   * Feeds two injection targets: the base activity's prefRepo and this activity's prefs.
   */
  private final Provider<PreferencesRepository> prefRepoAndPrefsProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public PrivacyAndLegalActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoAndPrefsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoAndPrefsProvider = prefRepoAndPrefsProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<PrivacyAndLegalActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoAndPrefsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    // Same as calling the constructor, with the providers passed in declaration order.
    return new PrivacyAndLegalActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoAndPrefsProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(PrivacyAndLegalActivity instance) {
    // The base-class fields are filled first and the activity's own field last.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoAndPrefsProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    // The provider is asked again instead of reusing the earlier value, so prefRepo and prefs
    // share an instance only if the provider returns the same one on each call.
    injectPrefs(instance, prefRepoAndPrefsProvider.get());
  }

  /**
   * Writes the field directly, so prefs must be reachable from this package; it can also be called
   * on its own to set prefs on an instance.
   */
  public static void injectPrefs(PrivacyAndLegalActivity instance,
      PreferencesRepository prefs) {
    instance.prefs = prefs;
  }
}
