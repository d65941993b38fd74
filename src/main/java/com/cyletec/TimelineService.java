/*
 * Rx-based timeline contract: reportEvent returns a Completable for a journey leg event, and three
 * queries take a TimelineRequest and return a Single list of timeline entries for legs, user
 * activities or waypoints.
 */
package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.List;

public interface TimelineService {
    io.reactivex.Completable reportEvent(String journeyLegId, boolean withBoarding, String coordinate);

    io.reactivex.Single<List<TimelineEntry<VibeLeg>>> getLegTimeline(TimelineRequest request);

    io.reactivex.Single<List<TimelineEntry<UserActivity>>> getActivityTimeline(TimelineRequest request);

    io.reactivex.Single<List<TimelineEntry<Waypoint>>> getWaypointTimeline(TimelineRequest request);
}
