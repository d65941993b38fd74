/*
 * Wires injection for MobilityStationFragment. Installing this module adds the subcomponent below
 * as a child of the parent component and puts its factory in a class-keyed map. That map is used
 * to create the subcomponent and inject the fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributeMobilityStationFragment(): a subcomponent factory keyed by
 * MobilityStationFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributeMobilityStationFragment.MobilityStationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMobilityStationFragment {
  /**
   * An abstract class with a private constructor cannot be instantiated or subclassed from
   * outside.
   */
  private FragmentModule_ContributeMobilityStationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(MobilityStationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MobilityStationFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it resolves only the bound fragment and bindings
   * inherited from the parent.
   */
  @FragmentScope
  @Subcomponent
  public interface MobilityStationFragmentSubcomponent extends AndroidInjector<MobilityStationFragment> {
    /**
     * Each create(fragment) call returns a fresh injector for that fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MobilityStationFragment> {}
  }
}
