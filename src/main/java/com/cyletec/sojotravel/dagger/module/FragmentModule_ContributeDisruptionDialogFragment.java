/*
 * Supplies the injector for DisruptionExplanationDialogFragment. The module declares a child
 * subcomponent for that dialog and binds its factory into dagger-android's class-keyed map, so the
 * dialog can obtain its dependencies when it injects itself.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDisruptionDialogFragment.DisruptionExplanationDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDisruptionDialogFragment {
  private FragmentModule_ContributeDisruptionDialogFragment() {}

  /**
   * The parameter type selects which factory is bound, while the ClassKey selects the slot it
   * occupies in the map.
   */
  @Binds
  @IntoMap
  @ClassKey(DisruptionExplanationDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DisruptionExplanationDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface DisruptionExplanationDialogFragmentSubcomponent extends AndroidInjector<DisruptionExplanationDialogFragment> {
    /**
     * create receives the dialog instance and binds it for the subcomponent's use.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DisruptionExplanationDialogFragment> {}
  }
}
