/*
 * Fills an OnBoardingSmartModeActivity's injected fields from five providers. injectMembers calls
 * get once per provider and hands each value to a static helper. Four go to BaseActivity fields,
 * and the fragment injector goes to BaseDaggerActivity rather than AuthenticatedDaggerActivity.
 * The instance holds only the provider references, so it can inject any number of activities.
 */
package com.cyletec.sojotravel.feature.smart.onboardingsmartmode;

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

public final class OnBoardingSmartModeActivity_MembersInjector implements MembersInjector<OnBoardingSmartModeActivity> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  /**
   * Its value is passed to BaseDaggerActivity_MembersInjector, unlike the
   * AuthenticatedDaggerActivity helper used by the other activity injectors.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public OnBoardingSmartModeActivity_MembersInjector(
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
   * Static factory with the same effect as the constructor. It passes the providers through
   * unchanged and in order.
   */
  public static MembersInjector<OnBoardingSmartModeActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new OnBoardingSmartModeActivity_MembersInjector(
        factoryProvider,
        coreFactoryProvider,
        useCaseFactoryProvider,
        prefRepoProvider,
        supportFragmentInjectorProvider);
  }

  /**
   * Every value lands in a superclass field. The activity itself gets no separate field here.
   */
  public void injectMembers(OnBoardingSmartModeActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    BaseDaggerActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
  }
}
