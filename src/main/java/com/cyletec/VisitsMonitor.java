/*
 * Turns geofence events from the location sensor into visit waypoints for a SensingListener, under
 * the "visits" name, with sample storage handled by StatefulDataSource. Availability depends on
 * the sensor running. Enabling subscribes to geofence events on the IO scheduler, and disabling
 * drops that subscription and the pending waypoints.
 */
package com.cyletec;

import android.content.Context;

import com.cyletec.sensing.location.LocationSensor;
import com.cyletec.sensing.persistence.room.SampleDao;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data source that observes the geofence events of the location sensor and records the visits of the user.
 */
public class VisitsMonitor extends StatefulDataSource {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final LocationSensor locationSource;
    private final SensingListener visitWriter;

    public VisitsMonitor(
            final LocationSensor locationSource,
            final SensingListener visitWriter,
            final SampleDao sampleDao) {
        super("visits", sampleDao);
        this.locationSource = locationSource;
        this.visitWriter = visitWriter;
    }

    @Override
    protected boolean isAvailable(final Context context) {
        // While the location sensor is stopped, the source reports an error and is unavailable,
        // and the next successful check clears that error.
        if (!locationSource.isRunning()) {
            reportError("unavailable");
            return false;
        }

        clearError();
        return true;
    }

    @Override
    protected void onEnable() {
        disposables.add(locationSource.observeGeofenceEvents().subscribeOn(Schedulers.io())
                .subscribe(this::handleVisit));
    }

    @Override
    protected void onDisable() {
        // clear disposes the subscription but keeps the composite usable, so a later onEnable can
        // add a new one.
        disposables.clear();
        visitWriter.clearWaypoints();
    }

    private void handleVisit(final GeofenceState visit) {
        // An active geofence adds one waypoint built from its coordinate, accuracy and timestamp
        // as the arrival time, and an inactive one clears all waypoints.
        if (visit.isActive()) {
            visitWriter.addWaypoint(
                    new VisitEntity.Builder()
                            .withCoordinate(visit.getCoordinate(), visit.getAccuracy())
                            .withArrivalTimestamp(visit.getTimestamp())
                            .build()
            );
        }
        else {
            visitWriter.clearWaypoints();
        }
    }
}
