/*
 * Pairs an activity-scoped AndroidInjector subcomponent for DrivingLicenceActivity with an
 * abstract method that takes its Factory and returns it as a wildcard AndroidInjector.Factory. The
 * private constructor keeps this abstract class from being subclassed elsewhere or instantiated.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeDrivingLicenceActivity {
    private ActivityModule_ContributeDrivingLicenceActivity() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface DrivingLicenceActivitySubcomponent extends AndroidInjector<DrivingLicenceActivity> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceActivity> {}
    }
}
