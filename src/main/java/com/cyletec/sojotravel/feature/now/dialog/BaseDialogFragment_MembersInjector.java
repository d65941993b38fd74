/*
 * Fills the two dependencies that this package's BaseDialogFragment inherits: a feature-module
 * view-model factory and a fragment DispatchingAndroidInjector. injectMembers reads both providers
 * and passes the values to the static setters of the core base dialog injector and
 * DialogDaggerFragment_MembersInjector.
 */
package com.cyletec.sojotravel.feature.now.dialog;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public BaseDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new BaseDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // Written fully qualified because this class has the same simple name as the core
    // BaseDialogFragment_MembersInjector, so importing it would clash.
    com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
