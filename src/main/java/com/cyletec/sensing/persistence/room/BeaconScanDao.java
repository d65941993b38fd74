/*
 * Declares storage for geofence events as RxJava types: batch insert and delete, a read of pending
 * scans, and capped upload marking by timestamp.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.GeofenceEvent;

import java.util.Collection;
import java.util.List;

public interface BeaconScanDao {
    io.reactivex.Completable insertScans(Collection<GeofenceEvent> scans);

    io.reactivex.Completable deleteScans(Collection<GeofenceEvent> scans);

    io.reactivex.Single<List<GeofenceEvent>> getPendingScans();

    io.reactivex.Single<Integer> markScansUploaded(int limit, long upToTimestamp);
}
