package com.cyletec;

import com.cyletec.model.domain.timeline.Waypoint;

/**
 * Loads waypoints through the given WaypointApi.
 */
public class WaypointLoader {
    private final WaypointApi waypointSource;

    public WaypointLoader(WaypointApi waypointSource) {
        this.waypointSource = waypointSource;
    }

    private static g.a.i0<? extends Waypoint> toWaypointSingle(WaypointResponse data) throws Exception {
        return g.a.e0.b(data.getData());
    }

    /**
     * Sends the waypoint and returns the waypoint from the checked response.
     */
    public g.a.e0<Waypoint> loadWaypoints(
        LocationWaypoint locationWaypoint) {
        // The response goes through ApiErrors::checkSuccess first, so toWaypointSingle only sees
        // responses that step lets through.
        return waypointSource.uploadWaypoints(locationWaypoint)
                   .a((g.a.j0<WaypointResponse, WaypointResponse>) ApiErrors::checkSuccess)
                   .a((g.a.o0.o<WaypointResponse, g.a.i0<? extends Waypoint>>) WaypointLoader::toWaypointSingle);
    }
}
