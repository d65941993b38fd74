/*
 * Implements RouteClient by handing each query to a RouteRepo held behind a dagger Lazy. The
 * Single forms return the repo's Single directly; the callback forms pass that Single and the
 * callback to ApiCallbackAdapter, which delivers the outcome. Every method checks its arguments
 * for null before touching the repo.
 */
package com.cyletec.core.vibeclient.route;

import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.core.vibeclient.route.repo.RouteRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreApiCallback;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RouteClientImpl implements RouteClient {
    /**
     * dagger.Lazy creates the repo on the first get() and returns that same instance on every
     * later call.
     */
    private final Lazy<RouteRepo> routeRepo;

    public RouteClientImpl(Lazy<RouteRepo> routeRepo) {
        Intrinsics.checkParameterIsNotNull(routeRepo, "routeRepo");
        this.routeRepo = routeRepo;
    }

    @Override
    public Single<List<TransitRoute>> getCoverageRoutes(CoverageRouteRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // The null check runs before routeRepo.get(), so a null request throws without ever
        // creating the repo.
        return this.routeRepo.get().getCoverageRoutes(request);
    }

    @Override
    public void getCoverageRoutes(CoverageRouteRequest request, CoreApiCallback<List<TransitRoute>> callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Only builds the Single here; how and when its result or error reaches the callback is
        // decided by ApiCallbackAdapter.
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getCoverageRoutes(request), callback);
    }

    @Override
    public Single<TransitRoute> getTransitRoute(RouteRequestBody requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        return this.routeRepo.get().getTransitRoute(requestBody);
    }

    @Override
    public Single<TransitRoute> getTransitRoute(String tripId) {
        Intrinsics.checkParameterIsNotNull(tripId, "tripId");
        // Builds its Single from the trip id alone; the callback overload below uses the same repo
        // call.
        return this.routeRepo.get().getTransitRoute(tripId);
    }

    @Override
    public void getTransitRoute(RouteRequestBody requestBody, CoreApiCallback<TransitRoute> callback) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Same repo call as the Single form above, so both forms hit the same request path.
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoute(requestBody), callback);
    }

    @Override
    public void getTransitRoute(String tripId, CoreApiCallback<TransitRoute> callback) {
        Intrinsics.checkParameterIsNotNull(tripId, "tripId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoute(tripId), callback);
    }

    @Override
    public Single<List<TransitRoute>> getTransitRoutes(RoutesRequestBody requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        return this.routeRepo.get().getTransitRoutes(requestBody);
    }

    @Override
    public void getTransitRoutes(RoutesRequestBody requestBody, CoreApiCallback<List<TransitRoute>> callback) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Callback counterpart of getTransitRoutes above, with both arguments checked before the
        // repo is created.
        ApiCallbackAdapter.INSTANCE.call(this.routeRepo.get().getTransitRoutes(requestBody), callback);
    }
}
