/*
 * Injects the view model factory and the support fragment injector into a
 * DisruptionExplanationDialogFragment with Dagger. The two providers are stored at construction.
 * Each injectMembers call takes a value from each provider and sets it through the helpers of
 * BaseDialogFragment and DialogDaggerFragment, in that order. The factory must be set this way
 * before the fragment's lazy view model is first read, because that read uses getFactory().
 */
package com.cyletec.sojotravel.feature.disruptionalert;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DisruptionExplanationDialogFragment_MembersInjector implements MembersInjector<DisruptionExplanationDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Stores both providers without resolving them.
   */
  public DisruptionExplanationDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static entry point that matches the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<DisruptionExplanationDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new DisruptionExplanationDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DisruptionExplanationDialogFragment instance) {
    // The factory is a BaseDialogFragment member, so it is set through that class's helper.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    // The fragment injector belongs to DialogDaggerFragment and is set through its own helper,
    // after the factory.
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
