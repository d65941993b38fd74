/*
 * Declares the activity-scoped subcomponent that injects BookingTCActivity, and an abstract method
 * that exposes its Factory as a general AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.tc.BookingTCActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBookingTCActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingTCActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface BookingTCActivitySubcomponent extends AndroidInjector<BookingTCActivity> {
        public interface Factory extends AndroidInjector.Factory<BookingTCActivity> {
        }
    }

    /**
     * The private constructor blocks instantiation; the class only carries declarations.
     */
    private ActivityModule_ContributeBookingTCActivity() {
    }
}
