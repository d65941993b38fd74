/*
 * Fills a SettingActivity's injected fields from five providers. It sets the BaseActivity and
 * AuthenticatedDaggerActivity fields through their static helpers, then sets the activity's own
 * prefs field. The preferences provider feeds two fields: the base-class repository and prefs.
 * Provider references are the only state, and values are fetched inside injectMembers.
 */
package com.cyletec.sojotravel.feature.setting;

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

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  /**
   * A single provider serves both the base-class preferences repository and SettingActivity's
   * prefs field.
   */
  private final Provider<PreferencesRepository> prefRepoAndPrefsProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public SettingActivity_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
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

  /**
   * Static factory with the same effect as the constructor. Arguments keep the constructor's
   * order.
   */
  public static MembersInjector<SettingActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoAndPrefsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new SettingActivity_MembersInjector(
        factoryProvider,
        coreFactoryProvider,
        useCaseFactoryProvider,
        prefRepoAndPrefsProvider,
        supportFragmentInjectorProvider);
  }

  /**
   * This is static, so it can also be called without an injector instance. It assigns prefs
   * directly, which requires the field to be visible from this package.
   */
  public static void injectPrefs(SettingActivity instance, PreferencesRepository prefs) {
    instance.prefs = prefs;
  }

  /**
   * The base-class fields are filled first. prefs is assigned last.
   */
  public void injectMembers(SettingActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoAndPrefsProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    // get is called a second time here. prefs and the base repository are the same object only if
    // the provider returns the same instance on both calls.
    injectPrefs(instance, prefRepoAndPrefsProvider.get());
  }
}
