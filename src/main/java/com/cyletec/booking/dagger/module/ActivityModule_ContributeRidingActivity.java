/*
 * Declares the subcomponent that injects RidingActivity, and binds its Factory through an abstract
 * method that returns AndroidInjector.Factory<?>.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.riding.RidingActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeRidingActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RidingActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface RidingActivitySubcomponent extends AndroidInjector<RidingActivity> {
        public interface Factory extends AndroidInjector.Factory<RidingActivity> {
        }
    }

    /**
     * Private constructor; the class holds declarations and is not instantiated.
     */
    private ActivityModule_ContributeRidingActivity() {
    }
}
