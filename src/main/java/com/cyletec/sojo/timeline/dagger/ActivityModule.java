/*
 * Declares two abstract, activity-scoped methods, one returning a JourneyTimelineActivity and one
 * a YourJourneyActivity; the class has no other members.
 */
package com.cyletec.sojo.timeline.dagger;

import com.cyletec.sojo.timeline.JourneyTimelineActivity;
import com.cyletec.sojo.timeline.details.YourJourneyActivity;
import com.cyletec.utils.scope.ActivityScope;

public abstract class ActivityModule {

    @ActivityScope
    public abstract JourneyTimelineActivity contributeJourneyTimelineActivity();

    @ActivityScope
    public abstract YourJourneyActivity contributeYourJourneyActivity();
}
