/*
 * Lets the parent component inject MobilityPreReservationFragment. The subcomponent factory below
 * is put into a map keyed by class. Each injection calls create(fragment) on that factory and then
 * inject(fragment) on the new subcomponent.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributeMobilityPreReservationFragment(): a subcomponent factory keyed by
 * MobilityPreReservationFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributeMobilityPreReservationFragment.MobilityPreReservationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMobilityPreReservationFragment {
  /**
   * The module holds only abstract bindings, so Dagger never needs an instance of it.
   */
  private FragmentModule_ContributeMobilityPreReservationFragment() {}

  /**
   * The map is looked up by the fragment's exact runtime class, so a subclass needs its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(MobilityPreReservationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MobilityPreReservationFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface MobilityPreReservationFragmentSubcomponent extends AndroidInjector<MobilityPreReservationFragment> {
    /**
     * create() binds the fragment instance into this graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MobilityPreReservationFragment> {}
  }
}
