/*
 * Backs RequiredPermissionWallFragment injection with a FragmentScope subcomponent whose factory
 * is bound into the class-keyed injector map.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.wall.RequiredPermissionWallFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandFragmentModule_ContributeRequiredPermissionWallFragment.RequiredPermissionWallFragmentSubcomponent.class)
public abstract class SwitzerlandFragmentModule_ContributeRequiredPermissionWallFragment {
  private SwitzerlandFragmentModule_ContributeRequiredPermissionWallFragment() {}

  /**
   * Fragments are looked up by class in this map, just as activities are. Each injection request
   * creates a separate subcomponent, so FragmentScope bindings live for one fragment instance.
   */
  @Binds
  @IntoMap
  @ClassKey(RequiredPermissionWallFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequiredPermissionWallFragmentSubcomponent.Factory builder);

  /**
   * The Factory's create method receives the fragment instance and returns the subcomponent that
   * injects it.
   */
  @Subcomponent
  @FragmentScope
  public interface RequiredPermissionWallFragmentSubcomponent extends AndroidInjector<RequiredPermissionWallFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RequiredPermissionWallFragment> {
    }
  }
}
