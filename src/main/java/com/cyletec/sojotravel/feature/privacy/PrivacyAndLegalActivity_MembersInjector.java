package com.cyletec.sojotravel.feature.privacy;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import f.b_2;
import f.c.f_2;

import h.a.a_2;

/**
 * Fills the injected fields of PrivacyAndLegalActivity: four on BaseActivity, one on
 * AuthenticatedDaggerActivity and prefs on the activity itself.
 */
public final class PrivacyAndLegalActivity_MembersInjector implements b_2<PrivacyAndLegalActivity> {
  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  private final a_2<CoreViewModelFactory> coreFactoryProvider;

  private final a_2<UseCaseFactory> useCaseFactoryProvider;

  /**
   * One provider supplies both the base class's prefRepo and this activity's prefs field.
   */
  private final a_2<PreferencesRepository> prefRepoAndPrefsProvider;

  private final a_2<f_2<Fragment>> supportFragmentInjectorProvider;

  public PrivacyAndLegalActivity_MembersInjector(a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<UseCaseFactory> useCaseFactoryProvider,
      a_2<PreferencesRepository> prefRepoAndPrefsProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoAndPrefsProvider = prefRepoAndPrefsProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static b_2<PrivacyAndLegalActivity> create(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<UseCaseFactory> useCaseFactoryProvider,
      a_2<PreferencesRepository> prefRepoAndPrefsProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    return new PrivacyAndLegalActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoAndPrefsProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(PrivacyAndLegalActivity instance) {
    // Base class fields are set before the activity's own field.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoAndPrefsProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    // get is called a second time here, so prefs holds whatever this second call returns,
    // separately from prefRepo.
    injectPrefs(instance, prefRepoAndPrefsProvider.get());
  }

  /**
   * Assigns the field directly, so prefs must stay visible from this package and must not be
   * private.
   */
  public static void injectPrefs(PrivacyAndLegalActivity instance,
      PreferencesRepository prefs) {
    instance.prefs = prefs;
  }
}
