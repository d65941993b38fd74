/*
 * Holds the two providers from construction, or from the static create method, until injectMembers
 * runs. Only at injection time does it ask each provider for a value, then pass the values to the
 * core dialog setters. It keeps no other state, so one instance can inject many fragments.
 */
package com.cyletec.sojotravel.feature.now.dialog.onboarding;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the inherited view-model factory and DispatchingAndroidInjector of
 * ProgressiveOnboardingDialogFragment through the base-class setters.
 */
public final class ProgressiveOnboardingDialogFragment_MembersInjector implements MembersInjector<ProgressiveOnboardingDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public ProgressiveOnboardingDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and wraps them without resolving
   * them.
   */
  public static MembersInjector<ProgressiveOnboardingDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new ProgressiveOnboardingDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ProgressiveOnboardingDialogFragment instance) {
    // The factory is injected before the fragment injector; both come from fresh get() calls on
    // this injection.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
