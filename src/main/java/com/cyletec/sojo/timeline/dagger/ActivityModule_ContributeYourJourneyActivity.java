/*
 * Pairs an activity-scoped subcomponent interface, an AndroidInjector for YourJourneyActivity with
 * its own Factory, with an abstract method that takes that Factory and returns it as a wildcard
 * AndroidInjector.Factory.
 */
package com.cyletec.sojo.timeline.dagger;

import com.cyletec.sojo.timeline.details.YourJourneyActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeYourJourneyActivity {

    /**
     * Private, so no code outside the class can instantiate or extend it.
     */
    private ActivityModule_ContributeYourJourneyActivity() {
    }

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        YourJourneyActivitySubcomponent.Factory builder);

    @ActivityScope
    public interface YourJourneyActivitySubcomponent extends
            AndroidInjector<YourJourneyActivity> {
        interface Factory extends AndroidInjector.Factory<YourJourneyActivity> {

        }
    }
}
