/*
 * Carries out each Timeline request by asking TimelineService for the matching reactive call and
 * giving it, together with the caller's callback, to RequestSubscriber. It holds no state apart
 * from the service.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.vibe.Timeline;

import java.util.List;

/**
 * Implementation of {@link Timeline} interface.
 */
public class TimelineImpl implements Timeline {

    /**
     * The single source of leg, activity and waypoint timelines and of feedback reports.
     */
    private final TimelineService repository;

    public TimelineImpl( TimelineService repository ) {
        this.repository = repository;
    }

    @Override
    public void getJourneyLegUserActivities(TimelineRequest request, ApiCallback<List<TimelineEntry<VibeLeg>>> callback) {
        // The service returns a Single for the request, and RequestSubscriber takes that Single
        // with the callback.
        RequestSubscriber.subscribeSingle( repository.getLegTimeline( request ), callback );
    }

    @Override
    public void getUserActivities(TimelineRequest request, ApiCallback<List<TimelineEntry<UserActivity>>> callback) {
        RequestSubscriber.subscribeSingle( repository.getActivityTimeline( request ), callback );
    }

    @Override
    public void getWaypointUserActivities(TimelineRequest request, ApiCallback<List<TimelineEntry<Waypoint>>> callback) {
        RequestSubscriber.subscribeSingle( repository.getWaypointTimeline( request ), callback );
    }

    @Override
    public void sendFeedback(String eligibleActivityId, boolean passed, String description, ApiCallback<Void> callback) {
        // Feedback produces no value, so a Completable is used and the callback is typed with
        // Void.
        RequestSubscriber.subscribeCompletable( repository.reportEvent( eligibleActivityId, passed, description ), callback );
    }
}
