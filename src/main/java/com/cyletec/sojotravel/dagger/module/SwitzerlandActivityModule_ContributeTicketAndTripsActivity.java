/*
 * Declares the injector for TicketAndTripsActivity: a subcomponent that injects the activity, and
 * a Binds entry that places its factory in the injector map keyed by the activity class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.ticketntrips.TicketAndTripsActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeTicketAndTripsActivity.TicketAndTripsActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeTicketAndTripsActivity {
  private SwitzerlandActivityModule_ContributeTicketAndTripsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TicketAndTripsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TicketAndTripsActivitySubcomponent.Factory builder);

  /**
   * The order of the Subcomponent and ActivityScope annotations has no effect. The scope ties
   * ActivityScope bindings to one subcomponent, and there is one subcomponent per injected
   * activity.
   */
  @Subcomponent
  @ActivityScope
  public interface TicketAndTripsActivitySubcomponent extends AndroidInjector<TicketAndTripsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TicketAndTripsActivity> {
    }
  }
}
