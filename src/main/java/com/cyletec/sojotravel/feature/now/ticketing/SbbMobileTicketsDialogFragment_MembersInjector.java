package com.cyletec.sojotravel.feature.now.ticketing;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import f.b_2;
import f.c.f_2;

import h.a.a_2;

/**
 * Fills the injected fields of SbbMobileTicketsDialogFragment, which are declared on its base
 * dialog classes.
 */
public final class SbbMobileTicketsDialogFragment_MembersInjector implements b_2<SbbMobileTicketsDialogFragment> {
  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  private final a_2<f_2<Fragment>> supportFragmentInjectorProvider;

  public SbbMobileTicketsDialogFragment_MembersInjector(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static b_2<SbbMobileTicketsDialogFragment> create(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    return new SbbMobileTicketsDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(SbbMobileTicketsDialogFragment instance) {
    // Base dialog fields are set first, then the DialogDaggerFragment field; each value is fetched
    // when injectMembers runs, not when the injector is created.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
