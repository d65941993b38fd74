/*
 * Declares one abstract, activity-scoped method returning a DrivingLicenceActivity, and nothing
 * else.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.utils.scope.ActivityScope;

public abstract class ActivityModule {
    @ActivityScope public abstract DrivingLicenceActivity contributeDrivingLicenceActivity();
}
