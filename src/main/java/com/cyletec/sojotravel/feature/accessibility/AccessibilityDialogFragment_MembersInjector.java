/*
 * Dagger members injector that fills two fields of AccessibilityDialogFragment, both declared in
 * its base classes: the view-model factory and the fragment injector. The providers are stored at
 * construction and queried only when injectMembers runs, so each injection pulls whatever
 * instances the providers return at that moment.
 */
package com.cyletec.sojotravel.feature.accessibility;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccessibilityDialogFragment_MembersInjector implements MembersInjector<AccessibilityDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public AccessibilityDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<AccessibilityDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AccessibilityDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AccessibilityDialogFragment instance) {
    // The factory must be set before the fragment's lazy view model is first read, because that
    // lookup calls getFactory; the fragment injector follows.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
