/*
 * Registers the injector for PermissionPrimerDialogFragment. The factory below is keyed by that
 * class in the parent map. Injecting the dialog creates a subcomponent that holds it and fills its
 * fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs PermissionPrimerDialogFragment with its own subcomponent, matching FragmentModule.contributePermissionPrimerWallFragment.
 */
@Module(subcomponents = FragmentModule_ContributePermissionPrimerWallFragment.PermissionPrimerDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePermissionPrimerWallFragment {
  /**
   * The module holds only abstract bindings and never needs an instance.
   */
  private FragmentModule_ContributePermissionPrimerWallFragment() {}

  /**
   * The key is the exact dialog class, so a lookup for a subclass finds nothing here.
   */
  @Binds
  @IntoMap
  @ClassKey(PermissionPrimerDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PermissionPrimerDialogFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings are single within one subcomponent, which exists for one dialog injection.
   */
  @FragmentScope
  @Subcomponent
  public interface PermissionPrimerDialogFragmentSubcomponent extends AndroidInjector<PermissionPrimerDialogFragment> {
    /**
     * create() binds the dialog instance so that objects in this graph can depend on it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PermissionPrimerDialogFragment> {}
  }
}
