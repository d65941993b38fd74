/*
 * Enables injection of DroppedInLocationFragment. Its class maps to the factory of a dedicated
 * fragment-scoped subcomponent, which dagger-android creates around the fragment on each injection
 * request.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDroppedInLocationFragment.DroppedInLocationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDroppedInLocationFragment {
  private FragmentModule_ContributeDroppedInLocationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DroppedInLocationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DroppedInLocationFragmentSubcomponent.Factory builder);

  /**
   * Can resolve only the fragment instance and the bindings of its parent component.
   */
  @FragmentScope
  @Subcomponent
  public interface DroppedInLocationFragmentSubcomponent extends AndroidInjector<DroppedInLocationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DroppedInLocationFragment> {}
  }
}
