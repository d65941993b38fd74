/*
 * Puts an injector factory for MobilityReservationDetailFragment into the class-keyed map of the
 * component that installs this module. At injection time the factory is found by class and creates
 * a subcomponent, which then fills the fragment's @Inject fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributeMobilityReservationDetailFragment(): a subcomponent factory keyed by
 * MobilityReservationDetailFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributeMobilityReservationDetailFragment.MobilityReservationDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMobilityReservationDetailFragment {
  /**
   * Only abstract bindings live here, so the class is never constructed.
   */
  private FragmentModule_ContributeMobilityReservationDetailFragment() {}

  /**
   * Binding to the wildcard factory type lets factories for many fragment types share one map.
   */
  @Binds
  @IntoMap
  @ClassKey(MobilityReservationDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MobilityReservationDetailFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface MobilityReservationDetailFragmentSubcomponent extends AndroidInjector<MobilityReservationDetailFragment> {
    /**
     * The fragment passed to create() becomes a binding that other objects in this subcomponent
     * can inject.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MobilityReservationDetailFragment> {}
  }
}
