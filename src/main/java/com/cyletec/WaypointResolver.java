/*
 * Declares a single asynchronous lookup that yields one Waypoint for a waypoint type and a
 * request.
 */
package com.cyletec;

import com.cyletec.model.domain.context.WaypointRequest;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.model.domain.timeline.WaypointType;

public interface WaypointResolver {

  io.reactivex.Single<Waypoint> fetchWaypoint(
      WaypointType wpType,
      WaypointRequest request);
}
