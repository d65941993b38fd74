package com.cyletec.core.vibeclient.route;

import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.core.vibeclient.route.repo.RouteRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreApiCallback;

import f.Lazy;

import g.a.e0;

import i.a0.d.Intrinsics;

import java.util.List;

/**
 * Every method forwards to RouteRepo. The callback variants pass the repo's result to
 * ApiCallbackAdapter.INSTANCE.call instead of returning it.
 */
public final class RouteClientImpl implements RouteClient {
    private final Lazy<RouteRepo> routeRepo;

    /**
     * routeRepo.get() is called inside each method, so the repo is obtained when a method runs,
     * not when this client is built.
     */
    public RouteClientImpl(Lazy<RouteRepo> routeRepo) {
        Intrinsics.b(routeRepo, "routeRepo");
        this.routeRepo = routeRepo;
    }

    @Override
    public e0<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest request) {
        Intrinsics.b(request, "request");
        return this.routeRepo.get().getCoverageRoutes(request);
    }

    @Override
    public void getCoverageRoutes(CoverageRouteRequest request, CoreApiCallback<List<TransitRoute>> callback) {
        Intrinsics.b(request, "request");
        Intrinsics.b(callback, "callback");
        // The result goes only to the callback; the caller gets no handle back from this method.
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getCoverageRoutes(request), callback);
    }

    @Override
    public e0<TransitRoute> getTransitRoute(RouteRequestBody requestBody) {
        Intrinsics.b(requestBody, "requestBody");
        return this.routeRepo.get().getTransitRoute(requestBody);
    }

    /**
     * The trip id goes to the repo unchanged; no request body is built here.
     */
    @Override
    public e0<TransitRoute> getTransitRoute(String tripId) {
        Intrinsics.b(tripId, "tripId");
        return this.routeRepo.get().getTransitRoute(tripId);
    }

    @Override
    public void getTransitRoute(RouteRequestBody requestBody, CoreApiCallback<TransitRoute> callback) {
        Intrinsics.b(requestBody, "requestBody");
        Intrinsics.b(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoute(requestBody), callback);
    }

    @Override
    public void getTransitRoute(String tripId, CoreApiCallback<TransitRoute> callback) {
        Intrinsics.b(tripId, "tripId");
        Intrinsics.b(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoute(tripId), callback);
    }

    /**
     * Same shape as the single-route methods, except the repo answers with a list.
     */
    @Override
    public e0<List<TransitRoute>> getTransitRoutes(RoutesRequestBody requestBody) {
        Intrinsics.b(requestBody, "requestBody");
        return this.routeRepo.get().getTransitRoutes(requestBody);
    }

    @Override
    public void getTransitRoutes(RoutesRequestBody requestBody, CoreApiCallback<List<TransitRoute>> callback) {
        Intrinsics.b(requestBody, "requestBody");
        Intrinsics.b(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoutes(requestBody), callback);
    }
}
