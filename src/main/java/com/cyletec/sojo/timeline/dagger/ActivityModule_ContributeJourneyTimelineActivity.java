/*
 * Pairs an activity-scoped subcomponent interface, an AndroidInjector for JourneyTimelineActivity
 * with its own Factory, with an abstract method that takes that Factory and returns it as a
 * wildcard AndroidInjector.Factory.
 */
package com.cyletec.sojo.timeline.dagger;

import com.cyletec.sojo.timeline.JourneyTimelineActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeJourneyTimelineActivity {

    /**
     * Private, so no code outside the class can instantiate or extend it.
     */
    private ActivityModule_ContributeJourneyTimelineActivity() {
    }

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        JourneyTimelineActivitySubcomponent.Factory builder);

    @ActivityScope
    public interface JourneyTimelineActivitySubcomponent extends
        AndroidInjector<JourneyTimelineActivity> {
        interface Factory extends AndroidInjector.Factory<JourneyTimelineActivity> {

        }
    }
}
