package com.cyletec.core.vibeclient.route;

import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.utils.api.CoreApiCallback;

import g.a.e0;

import java.util.List;

/**
 * Each query comes in two forms. One returns e0; the other returns nothing and delivers its result
 * to a CoreApiCallback.
 */
public interface RouteClient {
    e0<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest request);

    void getCoverageRoutes(CoverageRouteRequest request, CoreApiCallback<List<TransitRoute>> callback);

    e0<TransitRoute> getTransitRoute(RouteRequestBody requestBody);

    /**
     * A single route can be requested either by trip id or by a full request body.
     */
    e0<TransitRoute> getTransitRoute(String tripId);

    void getTransitRoute(RouteRequestBody requestBody, CoreApiCallback<TransitRoute> callback);

    void getTransitRoute(String tripId, CoreApiCallback<TransitRoute> callback);

    e0<List<TransitRoute>> getTransitRoutes(RoutesRequestBody requestBody);

    void getTransitRoutes(RoutesRequestBody requestBody, CoreApiCallback<List<TransitRoute>> callback);
}
