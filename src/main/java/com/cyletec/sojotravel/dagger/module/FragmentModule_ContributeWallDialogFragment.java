/*
 * Registers WallDialogFragment with dagger.android: the module names a subcomponent for the
 * fragment and binds that subcomponent's factory into the injector map under the fragment's class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.core.achitecture.permission.wall.WallDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs WallDialogFragment with its own subcomponent, matching FragmentModule.contributeWallDialogFragment.
 */
@Module(subcomponents = FragmentModule_ContributeWallDialogFragment.WallDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeWallDialogFragment {
  /**
   * Never instantiated; Dagger only reads the annotations.
   */
  private FragmentModule_ContributeWallDialogFragment() {}

  /**
   * Without this map entry, injecting WallDialogFragment finds no factory for its class.
   */
  @Binds
  @IntoMap
  @ClassKey(WallDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WallDialogFragmentSubcomponent.Factory builder);

  /**
   * Bindings marked FragmentScope are kept once per subcomponent, that is once per injected
   * fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface WallDialogFragmentSubcomponent extends AndroidInjector<WallDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WallDialogFragment> {}
  }
}
