/*
 * Dagger members injector that fills a WallDialogFragment's injected fields after the fragment is
 * constructed. It keeps a provider for the feature-module view-model factory and one for the
 * fragment DispatchingAndroidInjector. On each injectMembers call it takes a value from each
 * provider and delegates to the base classes' static inject methods. The factory goes through
 * BaseDialogFragment's injector and the support injector through DialogDaggerFragment's. create
 * builds the injector from the two providers.
 */
package com.cyletec.core.achitecture.permission.wall;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WallDialogFragment_MembersInjector implements MembersInjector<WallDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public WallDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<WallDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new WallDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(WallDialogFragment instance) {
    // Both providers are queried on every call, so instance sharing depends on their scope. The
    // factory is set before the support fragment injector.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
  }
}
