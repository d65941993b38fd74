/*
 * Declares the activity-scoped subcomponent that injects ReservationTutorialActivity, a screen
 * distinct from TutorialActivity, and an abstract method that exposes its Factory as
 * AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.reservation.tutorial.ReservationTutorialActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeReservationTutorialActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationTutorialActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface ReservationTutorialActivitySubcomponent extends AndroidInjector<ReservationTutorialActivity> {
        /**
         * The Factory adds nothing beyond AndroidInjector.Factory; it only fixes the target type
         * to ReservationTutorialActivity.
         */
        public interface Factory extends AndroidInjector.Factory<ReservationTutorialActivity> {
        }
    }

    private ActivityModule_ContributeReservationTutorialActivity() {
    }
}
