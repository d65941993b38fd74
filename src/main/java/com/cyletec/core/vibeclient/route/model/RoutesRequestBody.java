/*
 * Request payload that sends a list of RouteRequestBody under "routes" together with an "encode"
 * flag. RouteRepo builds one with encode true for each single-route lookup.
 */
package com.cyletec.core.vibeclient.route.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RoutesRequestBody {
    @SerializedName("encode")
    private final boolean encode;
    @SerializedName("routes")
    private final List<RouteRequestBody> listRoute;

    public RoutesRequestBody(List<RouteRequestBody> listRoute, boolean encode) {
        this.listRoute = listRoute;
        this.encode = encode;
    }

    public final boolean getEncode() {
        return this.encode;
    }

    public final List<RouteRequestBody> getListRoute() {
        return this.listRoute;
    }
}
