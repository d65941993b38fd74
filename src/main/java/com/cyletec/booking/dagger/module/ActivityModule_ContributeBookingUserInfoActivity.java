/*
 * Holds the subcomponent that injects BookingUserInfoActivity, plus an abstract method that offers
 * its Factory as a plain AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBookingUserInfoActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingUserInfoActivitySubcomponent.Factory factory);

    /**
     * Scoped to ActivityScope, so scoped bindings inside are shared only within one
     * BookingUserInfoActivity instance.
     */
    @ActivityScope
    public interface BookingUserInfoActivitySubcomponent extends AndroidInjector<BookingUserInfoActivity> {
        public interface Factory extends AndroidInjector.Factory<BookingUserInfoActivity> {
        }
    }

    private ActivityModule_ContributeBookingUserInfoActivity() {
    }
}
