/*
 * Wraps RouteApi calls in RxJava Singles that yield TransitRoute objects. Coverage lookups unpack
 * a CoverageRouteRequest into separate API arguments, and route lookups send a RoutesRequestBody
 * and return the transit routes from the reply. The two single-route methods wrap one request in a
 * one-element list and reduce the reply to its first route, failing when the list is empty.
 */
package com.cyletec.core.vibeclient.route.repo;

import com.cyletec.core.vibeclient.route.api.RouteApi;
import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class RouteRepo {
    private final RouteApi routeApi;

    public RouteRepo(RouteApi routeApi) {
        this.routeApi = routeApi;
    }

    public final Single<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest coverageRouteRequest) {
        // Each getter of the request becomes its own API argument, and the response is reduced to
        // its route list.
        return this.routeApi.getCoverageRoutes(coverageRouteRequest.getNe(), coverageRouteRequest.getSw(), coverageRouteRequest.getMots(), coverageRouteRequest.getLimitNumber(), coverageRouteRequest.getEncode()).map(it -> it.getTransitRoutes());
    }

    public final Single<TransitRoute> getTransitRoute(RouteRequestBody routeRequestBody) {
        // subscribeOn moves the subscription to the API call onto RxJava's io scheduler.
        return this.routeApi.getRoute(new RoutesRequestBody(CollectionsKt.listOf(routeRequestBody), true)).subscribeOn(Schedulers.io()).flatMap(it -> {
            List<TransitRoute> transitRoutes = it.getTransitRoutes();
            // Only the first route is kept; an empty list becomes an error Single rather than an
            // empty value.
            return !transitRoutes.isEmpty() ? Single.just(transitRoutes.get(0)) : Single.<TransitRoute>error(new Throwable("Can't get any routes"));
        });
    }

    public final Single<List<TransitRoute>> getTransitRoutes(RoutesRequestBody routesRequestBody) {
        return this.routeApi.getRoute(routesRequestBody).subscribeOn(Schedulers.io()).map(it -> it.getTransitRoutes());
    }

    public final Single<TransitRoute> getTransitRoute(String tripId) {
        // Same flow as the body-based overload, but the request is built from the trip id alone.
        return this.routeApi.getRoute(new RoutesRequestBody(CollectionsKt.listOf(new RouteRequestBody(tripId, null, null, 6, null)), true)).subscribeOn(Schedulers.io()).flatMap(it -> {
            List<TransitRoute> transitRoutes = it.getTransitRoutes();
            return !transitRoutes.isEmpty() ? Single.just(transitRoutes.get(0)) : Single.<TransitRoute>error(new Throwable("Can't get any routes"));
        });
    }
}
