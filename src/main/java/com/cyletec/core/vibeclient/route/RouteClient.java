/*
 * Declares the route queries: coverage routes for a request, one transit route looked up either by
 * request body or by trip id, and several transit routes at once.
 */
package com.cyletec.core.vibeclient.route;

import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.utils.api.CoreApiCallback;

import io.reactivex.Single;

import java.util.List;

/**
 * Each query comes in two forms. One returns Single; the other returns nothing and delivers its result
 * to a CoreApiCallback.
 */
public interface RouteClient {
    Single<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest request);

    /**
     * Same query as the Single form above, with the result handed to the callback.
     */
    void getCoverageRoutes(CoverageRouteRequest request, CoreApiCallback<List<TransitRoute>> callback);

    Single<TransitRoute> getTransitRoute(RouteRequestBody requestBody);

    /**
     * Looks up a single route from just a trip id instead of a full request body.
     */
    Single<TransitRoute> getTransitRoute(String tripId);

    void getTransitRoute(RouteRequestBody requestBody, CoreApiCallback<TransitRoute> callback);

    void getTransitRoute(String tripId, CoreApiCallback<TransitRoute> callback);

    /**
     * Returns a list, where getTransitRoute returns one route.
     */
    Single<List<TransitRoute>> getTransitRoutes(RoutesRequestBody requestBody);

    void getTransitRoutes(RoutesRequestBody requestBody, CoreApiCallback<List<TransitRoute>> callback);
}
