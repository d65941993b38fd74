package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.List;

/**
 * Adapts TimelineService onto TimelineService2 by forwarding each call.
 */
public class TimelineRepository implements TimelineService {

  private final TimelineService2 delegate;

  public TimelineRepository(TimelineService2 service) {
    this.delegate = service;
  }

  /**
   * The isText flag and the message are packed into a TimelineQuery and submitted under eventName.
   */
  @Override
  public g.a.c_2 reportEvent(String eventName, boolean isText, String message) {
    return delegate.submit(eventName, new TimelineQuery(isText, message));
  }

  @Override
  public g.a.e0<List<TimelineEntry<VibeLeg>>> getLegTimeline(TimelineRequest request) {
    return delegate.getJourneyLegs(request);
  }

  @Override
  public g.a.e0<List<TimelineEntry<UserActivity>>> getActivityTimeline(TimelineRequest request) {
    return delegate.getUserActivities(request);
  }

  @Override
  public g.a.e0<List<TimelineEntry<Waypoint>>> getWaypointTimeline(TimelineRequest request) {
    return delegate.getWaypoints(request);
  }
}
