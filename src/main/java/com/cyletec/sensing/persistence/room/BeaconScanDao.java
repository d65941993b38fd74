package com.cyletec.sensing.persistence.room;

import com.cyletec.GeofenceEvent;

import java.util.Collection;
import java.util.List;

public interface BeaconScanDao {
    g.a.c_2 insertScans(Collection<GeofenceEvent> scans);

    g.a.c_2 deleteScans(Collection<GeofenceEvent> scans);

    g.a.e0<List<GeofenceEvent>> getPendingScans();

    /**
     * The limit is the first argument and the timestamp bound is the second.
     */
    g.a.e0<Integer> markScansUploaded(int limit, long upToTimestamp);
}
