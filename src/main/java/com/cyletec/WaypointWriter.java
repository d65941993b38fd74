/*
 * Persists visits through a DAO as waypoint records. Before a new visit is handled, pending
 * locations are flushed. Each observed CircularRegion becomes a VisitEntity stamped with the
 * current time, is inserted, and the DAO is cleared, all inside a wrapped request. The new visit
 * is then turned into a CircularRegion, and both the region and the visit are inserted in one
 * wrapped request. clearWaypoints performs only the flush. All work runs on the IO scheduler, and
 * failures are logged.
 */
package com.cyletec;

import com.cyletec.sensing.persistence.room.MotionAndLocationDao;

/**
 * Needed because the helper methods take SingleEmitter without a type argument.
 */
@SuppressWarnings("rawtypes")
public class WaypointWriter implements SensingListener {

    private final RequestWrapper transactionRunner;
    private final MotionAndLocationDao dao;
    /**
     * Collects the subscriptions started by addWaypoint and clearWaypoints.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public WaypointWriter(MotionAndLocationDao dao, RequestWrapper transactionRunner) {
        this.dao = dao;
        this.transactionRunner = transactionRunner;
    }

    @Override
    public void addWaypoint(VisitEntity visit) {

        // The order is flush pending locations, then convert the visit, then insert the region and
        // visit.
        disposables.add(
                saveAllPending()
                        .andThen(io.reactivex.Single.<CircularRegion>create(emitter -> emitWaypointData(visit, emitter)))
                        .flatMapCompletable(circularRegion -> insertMatching(visit, circularRegion))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(
                                () -> { },
                                throwable -> android.util.Log.e("WaypointWriter", "Failed to store waypoint", throwable)));
    }

    @Override
    public void clearWaypoints() {
        disposables.add(saveAllPending().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                () -> { },
                throwable -> android.util.Log.e("WaypointWriter", "Failed to store waypoints", throwable)));
    }

    private io.reactivex.Completable saveAllPending() {

        // Applies insertWaypointRecord to each location the DAO emits and completes when that
        // stream completes.
        return dao.observeLocations().flatMapCompletable(this::insertWaypointRecord);
    }

    /**
     * The insert and the following clear run together inside a single transactionRunner request.
     */
    private io.reactivex.CompletableSource insertWaypointRecord(CircularRegion circularRegion) throws Exception {
        return transactionRunner.wrapRequest(
                io.reactivex.Single
                        .<VisitEntity>create(emitter -> emitWaypointRecord(circularRegion, emitter))
                        .flatMapCompletable(this.dao::insert)
                        .andThen(this.dao.clear()));
    }

    private static void emitWaypointRecord(CircularRegion circularRegion, io.reactivex.SingleEmitter emitter)
            throws Exception {

        // The same instant is used for departure and recorded time. For example, a region stamped
        // 1000 flushed at 5000 gives arrival 1000, departure 5000 and recorded 5000.
        long departureTimestamp = System.currentTimeMillis();
        emitter.onSuccess(
                new VisitEntity.Builder()
                        .withLocation(
                                circularRegion.getLatitude(),
                                circularRegion.getLongitude(),
                                circularRegion.getRadius())
                        .withArrivalTimestamp(circularRegion.getTimestamp())
                        .withDepartureTimestamp(departureTimestamp)
                        .withRecordedAt(departureTimestamp)
                        .build());
    }

    /**
     * The visit's horizontal accuracy becomes the region radius, and its arrival timestamp becomes
     * the region timestamp.
     */
    private static void emitWaypointData(VisitEntity visit, io.reactivex.SingleEmitter emitter) throws Exception {

        emitter.onSuccess(
                new CircularRegion.Builder()
                        .setLocationAndRadius(
                                visit.getLatitude(),
                                visit.getLongitude(),
                                visit.getHorizontalAccuracy())
                        .setTimestamp(visit.getArrivalTimestamp())
                        .build());
    }

    /**
     * The region is inserted before the visit, both in one wrapped request.
     */
    private io.reactivex.CompletableSource insertMatching(VisitEntity visit, CircularRegion circularRegion)
            throws Exception {
        return transactionRunner.wrapRequest(
                this.dao.insertLocation(circularRegion).andThen(this.dao.insert(visit)));
    }
}
