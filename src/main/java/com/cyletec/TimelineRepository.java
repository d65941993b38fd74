/*
 * Implements TimelineService by returning TimelineClient's Rx types unchanged. Only reportEvent
 * builds a request body before delegating.
 */
package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.List;

/**
 * Adapts TimelineService onto TimelineClient by forwarding each call.
 */
public class TimelineRepository implements TimelineService {

  /**
   * Every call is passed on to this client, so it must be non-null.
   */
  private final TimelineClient delegate;

  public TimelineRepository(TimelineClient service) {
    this.delegate = service;
  }

  /**
   * The isText flag and the message are packed into a TimelineFeedback and submitted under eventName.
   */
  @Override
  public io.reactivex.Completable reportEvent(String eventName, boolean isText, String message) {
    return delegate.submit(eventName, new TimelineFeedback(isText, message));
  }

  @Override
  public io.reactivex.Single<List<TimelineEntry<VibeLeg>>> getLegTimeline(TimelineRequest request) {
    // The Single is returned as is; subscribing to it is what reaches the client.
    return delegate.getJourneyLegs(request);
  }

  @Override
  public io.reactivex.Single<List<TimelineEntry<UserActivity>>> getActivityTimeline(TimelineRequest request) {
    // getActivityTimeline maps to the client's getUserActivities.
    return delegate.getUserActivities(request);
  }

  @Override
  public io.reactivex.Single<List<TimelineEntry<Waypoint>>> getWaypointTimeline(TimelineRequest request) {
    // getWaypointTimeline maps to the client's getWaypoints.
    return delegate.getWaypoints(request);
  }
}
