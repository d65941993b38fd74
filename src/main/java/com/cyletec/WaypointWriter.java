package com.cyletec;

import com.cyletec.sensing.persistence.room.MotionAndLocationDao;

/**
 * Stores visits. Pending locations are turned into visits before each new visit's location is
 * recorded.
 */
@SuppressWarnings("rawtypes")
public class WaypointWriter implements SensingListener {

    private final RequestWrapper transactionRunner;
    private final MotionAndLocationDao dao;
    private final g.a.l0.b_2 disposables = new g.a.l0.b_2();

    public WaypointWriter(MotionAndLocationDao dao, RequestWrapper transactionRunner) {
        this.dao = dao;
        this.transactionRunner = transactionRunner;
    }

    @Override
    public void addWaypoint(Visit2 visit) {

        // First flush pending locations into visits, then store the new visit's location and the
        // visit itself, all on a background scheduler.
        disposables.b(
                saveAllPending()
                        .a(g.a.e0.a(emitter -> emitWaypointData(visit, emitter)))
                        .b(circularRegion -> insertMatching(visit, circularRegion))
                        .b(g.a.u0.b_2.b())
                        .e());
    }

    @Override
    public void clearWaypoints() {
        disposables.b(saveAllPending().b(g.a.u0.b_2.b()).e());
    }

    private g.a.c_2 saveAllPending() {

        // Each observed pending location becomes a stored visit, and then the pending locations
        // are cleared.
        return dao.observeLocations().b(this::insertWaypointRecord);
    }

    private g.a.g_2 insertWaypointRecord(CircularRegion circularRegion) throws Exception {
        return transactionRunner.wrapRequest(
                g.a.e0
                        .a(emitter -> emitWaypointRecord(circularRegion, emitter))
                        .b(this.dao::insert)
                        .a(this.dao.clear()));
    }

    private static void emitWaypointRecord(CircularRegion circularRegion, g.a.f0 emitter)
            throws Exception {

        // Example: a location recorded at 1000 ms and flushed at 5000 ms gives arrival 1000, with
        // departure and recorded time both 5000.
        long departureTimestamp = System.currentTimeMillis();
        emitter.onSuccess(
                new Visit2.Builder()
                        .withLocation(
                                circularRegion.getLatitude(),
                                circularRegion.getLongitude(),
                                circularRegion.getRadius())
                        .withArrivalTimestamp(circularRegion.getTimestamp())
                        .withDepartureTimestamp(departureTimestamp)
                        .withRecordedAt(departureTimestamp)
                        .build());
    }

    private static void emitWaypointData(Visit2 visit, g.a.f0 emitter) throws Exception {

        emitter.onSuccess(
                new CircularRegion.Builder()
                        .setLocationAndRadius(
                                visit.getLatitude(),
                                visit.getLongitude(),
                                visit.getHorizontalAccuracy())
                        .setTimestamp(visit.getArrivalTimestamp())
                        .build());
    }

    private g.a.g_2 insertMatching(Visit2 visit, CircularRegion circularRegion)
            throws Exception {
        return transactionRunner.wrapRequest(
                this.dao.insertLocation(circularRegion).a(this.dao.insert(visit)));
    }
}
