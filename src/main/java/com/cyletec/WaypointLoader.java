/*
 * Uploads a location waypoint through WaypointApi and yields the Waypoint carried in the response.
 * It first checks the response with ApiErrors.checkSuccess, so the data is unwrapped only from
 * responses that pass the check.
 */
package com.cyletec;

import com.cyletec.model.domain.timeline.Waypoint;

public class WaypointLoader {
    private final WaypointApi waypointSource;

    public WaypointLoader(WaypointApi waypointSource) {
        this.waypointSource = waypointSource;
    }

    private static io.reactivex.SingleSource<? extends Waypoint> toWaypointSingle(WaypointResponse data) throws Exception {
        return io.reactivex.Single.just(data.getData());
    }

    /**
     * Sends the waypoint and returns the waypoint from the checked response.
     */
    public io.reactivex.Single<Waypoint> loadWaypoints(
        LocationWaypoint locationWaypoint) {
        return waypointSource.uploadWaypoints(locationWaypoint)
                   .compose((io.reactivex.SingleTransformer<WaypointResponse, WaypointResponse>) ApiErrors::checkSuccess)
                   .flatMap((io.reactivex.functions.Function<WaypointResponse, io.reactivex.SingleSource<? extends Waypoint>>) WaypointLoader::toWaypointSingle);
    }
}
