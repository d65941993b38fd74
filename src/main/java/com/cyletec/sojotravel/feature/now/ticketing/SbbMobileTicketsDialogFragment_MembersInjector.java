/*
 * Dagger members injector for SbbMobileTicketsDialogFragment. It keeps providers for the
 * view-model factory and the support fragment injector. On each injectMembers call it takes a
 * value from each provider and writes it into the fragment through the static injectors of its
 * base dialog classes.
 */
package com.cyletec.sojotravel.feature.now.ticketing;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SbbMobileTicketsDialogFragment_MembersInjector implements MembersInjector<SbbMobileTicketsDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public SbbMobileTicketsDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Same as calling the constructor, and returned under the MembersInjector interface.
   */
  public static MembersInjector<SbbMobileTicketsDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new SbbMobileTicketsDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(SbbMobileTicketsDialogFragment instance) {
    // get() runs on every injection, so each fragment instance receives whatever the providers
    // return at that moment.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
