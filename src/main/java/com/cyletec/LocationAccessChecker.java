package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.Coordinate;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LocationAccessChecker {
    private final com.cyletec.sensing.location.LocationSensor locationProvider;

    public LocationAccessChecker(com.cyletec.sensing.location.LocationSensor locationProvider) {
        this.locationProvider = locationProvider;
    }

    private static Coordinate toCoordinate(Location location) throws Exception {
        return new Coordinate(location.getLatitude(), location.getLongitude());
    }

    /**
     * The containment result comes from NudgeConstraints.isWithinRadius.
     */
    private static g.a.i0 isInside(NudgeConstraints constraints, Coordinate coordinate) throws Exception {
        return g.a.e0.b(constraints.isWithinRadius(coordinate));
    }


    private g.a.i0 verifyLocation(NudgeConstraints constraints, Object trigger) throws Exception {
        return g.a.o.c((Callable<GeoFence>) constraints::getRadius).a((g.a.o0.o<GeoFence, g.a.s>) fence -> awaitFix(constraints, fence)).a(g.a.e0.b(true));
    }

    /**
     * Waits at most 30 seconds for location updates and takes only the first one.
     */
    private g.a.s awaitFix(NudgeConstraints constraints, GeoFence fence) throws Exception {
        return locationProvider.observeLocation()
                .a(locationProvider.observeLocationUpdates().timeout(30, TimeUnit.SECONDS).take(1).firstElement())
                .f(LocationAccessChecker::toCoordinate)
                .e(coordinate -> LocationAccessChecker.isInside(constraints, coordinate))
                .g(LocationAccessChecker::handleTimeout);

    }

    /**
     * Only a TimeoutException is handled apart; every other throwable goes to g.a.o.a unchanged.
     */
    private static g.a.s handleTimeout(Throwable throwable) throws Exception {
        return throwable instanceof TimeoutException ? g.a.o.f() : g.a.o.a(throwable);
    }

    /**
     * The time range is checked against m.b.a.b_2.l() each time this runs, not when the
     * constraints were built.
     */
    private static void subscribeAccess(NudgeConstraints constraints, g.a.p<Object> emitter) throws Exception {
        if (constraints.isWithinTimeRange(m.b.a.b_2.l())) {
            emitter.onSuccess(true);
        } else {
            emitter.onComplete();
        }

    }

    /**
     * Outside the time range nothing reaches verifyLocation, and false is the fallback. Inside it,
     * the location check decides.
     */
    public g.a.e0<Boolean> hasAccess(NudgeConstraints constraints) {
        // Null constraints mean no restriction, so access is granted at once.
        if (constraints == null) return g.a.e0.b(true);

        return g.a.o.a((g.a.r<Object>) emitter -> subscribeAccess(constraints, emitter))
                .e(trigger -> verifyLocation(constraints, trigger))
                .a(g.a.e0.b(false));
    }

}
