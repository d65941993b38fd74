/*
 * Optional time and radius limits for a nudge, read by Gson from withinTimeRange and withinRadius;
 * each check passes whenever its limit is absent.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.google.gson.annotations.SerializedName;

public class NudgeConstraints {
  @SerializedName("withinTimeRange")
  private final TimeWindow timeRange;

  @SerializedName("withinRadius")
  private final GeoFence radius;

  public NudgeConstraints(TimeWindow timeRange, GeoFence radius) {
    this.timeRange = timeRange;
    this.radius = radius;
  }

  public GeoFence getRadius() {
    return radius;
  }

  /**
   * Passes when there is no radius or no location to test, so an unknown position never excludes
   * the nudge.
   */
  public boolean isWithinRadius(Coordinate geographicLocation) {
    return radius == null || geographicLocation == null || radius.contains(geographicLocation);
  }

  /**
   * When a range exists, a null timestamp is passed straight on to TimeWindow.isWithin.
   */
  public boolean isWithinTimeRange(org.joda.time.DateTime timestamp) {
    return timeRange == null || timeRange.isWithin(timestamp);
  }

  public TimeWindow getTimeRange() {
    return timeRange;
  }
}
