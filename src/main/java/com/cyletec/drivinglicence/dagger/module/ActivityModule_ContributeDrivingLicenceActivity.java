package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.utils.scope.ActivityScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceActivity subcomponent. The private constructor stops instantiation.
 */
public abstract class ActivityModule_ContributeDrivingLicenceActivity {
    private ActivityModule_ContributeDrivingLicenceActivity() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceActivitySubcomponent.Factory factory);

    /**
     * With ActivityScope, scoped bindings are shared within one such subcomponent.
     */
    @ActivityScope
    public interface DrivingLicenceActivitySubcomponent extends b_2<DrivingLicenceActivity> {
        interface Factory extends b_2.a_2<DrivingLicenceActivity> {}
    }
}
