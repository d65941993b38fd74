/*
 * Wraps the route and stop clients behind one entry point for the map data layer. Each public
 * method checks its argument, passes it unchanged to RouteClient or StopClient, and composes the
 * returned Single through RxKt.applySingleSchedulers(), so every caller gets the same scheduler
 * setup. No state is held beyond the two injected clients, and no request starts until the
 * returned Single is subscribed.
 */
package com.cyletec.map.data.repository;

import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.core.vibeclient.stop.StopClient;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopRequest;
import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RouteRepository {

    private final RouteClient routeClient;
    private final StopClient stopClient;

    /**
     * Both clients are required, so a null argument fails here at construction rather than on the
     * first request.
     */
    public RouteRepository(RouteClient routeClient, StopClient stopClient) {
        Intrinsics.checkParameterIsNotNull(routeClient, "routeClient");
        Intrinsics.checkParameterIsNotNull(stopClient, "stopClient");
        this.routeClient = routeClient;
        this.stopClient = stopClient;
    }

    /**
     * Looks up a route by trip id; the overload below composes its result the same way, so both
     * variants behave alike for callers.
     */
    public final Single<TransitRoute> getRoute(String tripId) {
        Intrinsics.checkParameterIsNotNull(tripId, "tripId");
        Single result = routeClient.getTransitRoute(tripId).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(result, "routeClient.getTransitRo\u2026(applySingleSchedulers())");
        return result;
    }

    public final Single<TransitRoute> getRoute(RouteRequestBody routeRequest) {
        Intrinsics.checkParameterIsNotNull(routeRequest, "routeRequest");
        Single result = routeClient.getTransitRoute(routeRequest).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(result, "routeClient.getTransitRo\u2026(applySingleSchedulers())");
        return result;
    }

    /**
     * Coverage requests return a list of routes rather than one route but go through the same
     * scheduler composition.
     */
    public final Single<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest coverageRouteRequest) {
        Intrinsics.checkParameterIsNotNull(coverageRouteRequest, "coverageRouteRequest");
        Single result = routeClient.getCoverageRoutes(coverageRouteRequest).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(result, "routeClient.getCoverageR\u2026(applySingleSchedulers())");
        return result;
    }

    /**
     * This is the only method that uses stopClient; the others all go through routeClient.
     */
    public final Single<List<Stop>> getStops(StopRequest stopRequest) {
        Intrinsics.checkParameterIsNotNull(stopRequest, "stopRequest");
        Single result = stopClient.getStops(stopRequest).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(result, "stopClient.getStops(stop\u2026(applySingleSchedulers())");
        return result;
    }

}
