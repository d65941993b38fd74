/*
 * Declares the EndRideActivity subcomponent and an abstract binding that exposes its Factory under
 * the wildcard AndroidInjector.Factory type.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.endride.EndRideActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeEndRideActivity {
    /**
     * Takes the specific subcomponent factory and returns it widened to
     * AndroidInjector.Factory<?>.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EndRideActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface EndRideActivitySubcomponent extends AndroidInjector<EndRideActivity> {
        public interface Factory extends AndroidInjector.Factory<EndRideActivity> {
        }
    }

    private ActivityModule_ContributeEndRideActivity() {
    }
}
