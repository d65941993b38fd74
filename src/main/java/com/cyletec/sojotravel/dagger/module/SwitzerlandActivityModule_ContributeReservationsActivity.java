/*
 * Lets ReservationsActivity be injected through Dagger-Android. A nested subcomponent performs the
 * injection, and its factory is added to the injector map under ReservationsActivity.class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeReservationsActivity.ReservationsActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeReservationsActivity {
  private SwitzerlandActivityModule_ContributeReservationsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ReservationsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationsActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface ReservationsActivitySubcomponent extends AndroidInjector<ReservationsActivity> {
    /**
     * The Factory adds nothing to AndroidInjector.Factory. Its create method takes the activity
     * instance and returns the subcomponent that injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ReservationsActivity> {
    }
  }
}
