/*
 * Fills the two injectable members of a RequiredPermissionWallFragment. The view-model factory
 * goes through BaseDialogFragment_MembersInjector and the fragment injector through
 * DialogDaggerFragment_MembersInjector. One value is taken from each stored Provider on every
 * injectMembers call, so an unscoped binding can give each fragment its own instance.
 */
package com.cyletec.sojotravel.feature.wall;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class RequiredPermissionWallFragment_MembersInjector implements MembersInjector<RequiredPermissionWallFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public RequiredPermissionWallFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  /**
   * Static factory that only wraps the constructor and returns the injector typed as a
   * MembersInjector.
   */
  public static MembersInjector<RequiredPermissionWallFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new RequiredPermissionWallFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(RequiredPermissionWallFragment instance) {
    // The factory is set first and the fragment dispatcher second, in the same order as the
    // fields.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
