package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.List;

/**
 * Each timeline query returns one list per request, typed by entry: legs, user activities or
 * waypoints.
 */
public interface TimelineService {
    g.a.c_2 reportEvent(String journeyLegId, boolean withBoarding, String coordinate);

    g.a.e0<List<TimelineEntry<VibeLeg>>> getLegTimeline(TimelineRequest request);

    g.a.e0<List<TimelineEntry<UserActivity>>> getActivityTimeline(TimelineRequest request);

    g.a.e0<List<TimelineEntry<Waypoint>>> getWaypointTimeline(TimelineRequest request);
}
