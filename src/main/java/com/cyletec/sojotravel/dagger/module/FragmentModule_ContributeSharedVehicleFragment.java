/*
 * Sets up injection for SharedVehicleFragment. Installing the module adds the subcomponent below
 * as a child and puts its factory in the parent's class-keyed map. Injection looks up that
 * factory, creates a subcomponent holding the fragment and injects it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributeSharedVehicleFragment(): a subcomponent factory keyed by
 * SharedVehicleFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributeSharedVehicleFragment.SharedVehicleFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeSharedVehicleFragment {
  /**
   * The module holds only abstract bindings, so it is never instantiated.
   */
  private FragmentModule_ContributeSharedVehicleFragment() {}

  /**
   * Binding to the wildcard factory type lets this entry share one map with the other fragments'
   * entries.
   */
  @Binds
  @IntoMap
  @ClassKey(SharedVehicleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SharedVehicleFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so the subcomponent resolves only the fragment and the parent's
   * bindings.
   */
  @FragmentScope
  @Subcomponent
  public interface SharedVehicleFragmentSubcomponent extends AndroidInjector<SharedVehicleFragment> {
    /**
     * Each create(fragment) call yields a separate injector for that vehicle fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SharedVehicleFragment> {}
  }
}
