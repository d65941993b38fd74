/*
 * Resolves, as an RxJava Single<Boolean>, whether NudgeConstraints allow access now. hasAccess
 * returns true for null constraints. Otherwise subscribeAccess checks the time range when
 * subscribed: a time out of range gives false, and a time in range moves on to verifyLocation.
 * verifyLocation reads the constraints' GeoFence, and when there is one, awaitFix gets a location
 * and tests it with the constraints' isWithinRadius.
 */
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

    private static io.reactivex.SingleSource<Boolean> isInside(NudgeConstraints constraints, Coordinate coordinate) throws Exception {
        return io.reactivex.Single.just(constraints.isWithinRadius(coordinate));
    }


    /**
     * Maybe.fromCallable completes empty when getRadius returns null, so having no fence gives
     * true. An empty awaitFix result, such as after a timeout, also ends as true.
     */
    private io.reactivex.SingleSource verifyLocation(NudgeConstraints constraints, Object trigger) throws Exception {
        return io.reactivex.Maybe.fromCallable((Callable<GeoFence>) constraints::getRadius).flatMap((io.reactivex.functions.Function<GeoFence, io.reactivex.MaybeSource<Boolean>>) fence -> awaitFix(constraints, fence)).switchIfEmpty(io.reactivex.Single.just(true));
    }

    /**
     * Uses the location from observeLocation, or, when that is empty, the first update arriving
     * within 30 seconds. A timeout turns into empty through handleTimeout, while other errors
     * reach the subscriber.
     */
    private io.reactivex.MaybeSource<Boolean> awaitFix(NudgeConstraints constraints, GeoFence fence) throws Exception {
        return locationProvider.observeLocation()
                .switchIfEmpty(locationProvider.observeLocationUpdates().timeout(30, TimeUnit.SECONDS).take(1).firstElement())
                .map(LocationAccessChecker::toCoordinate)
                .flatMapSingleElement(coordinate -> LocationAccessChecker.isInside(constraints, coordinate))
                .onErrorResumeNext(LocationAccessChecker::handleTimeout);

    }

    /**
     * Only a TimeoutException is handled apart; every other throwable goes to io.reactivex.Maybe.error unchanged.
     */
    private static io.reactivex.MaybeSource<Boolean> handleTimeout(Throwable throwable) throws Exception {
        return throwable instanceof TimeoutException ? io.reactivex.Maybe.empty() : io.reactivex.Maybe.error(throwable);
    }

    /**
     * The time range is checked against org.joda.time.DateTime.now() each time this runs, not when the
     * constraints were built.
     */
    private static void subscribeAccess(NudgeConstraints constraints, io.reactivex.MaybeEmitter<Object> emitter) throws Exception {
        if (constraints.isWithinTimeRange(org.joda.time.DateTime.now())) {
            emitter.onSuccess(true);
        } else {
            emitter.onComplete();
        }

    }

    /**
     * Nothing runs until subscription, and each subscriber repeats the time check and any location
     * lookup.
     */
    public io.reactivex.Single<Boolean> hasAccess(NudgeConstraints constraints) {
        if (constraints == null) return io.reactivex.Single.just(true);

        return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> subscribeAccess(constraints, emitter))
                .flatMapSingleElement(trigger -> (io.reactivex.SingleSource<Boolean>) verifyLocation(constraints, trigger))
                .switchIfEmpty(io.reactivex.Single.just(false));
    }

}
