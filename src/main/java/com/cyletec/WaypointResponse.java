/*
 * Gson response body that adds a Waypoint read from the "data" key to BaseResponse; the private
 * no-argument constructor leaves it null until Gson fills it.
 */
package com.cyletec;

import com.cyletec.model.domain.timeline.Waypoint;
import com.google.gson.annotations.SerializedName;

public class WaypointResponse extends BaseResponse {
    @SerializedName("data")
    private Waypoint data;

    private WaypointResponse() {
        this(null);
    }

    public WaypointResponse(Waypoint waypoint) {
        this.data = waypoint;
    }

    public Waypoint getData() {
        return this.data;
    }
}
