/*
 * Declares storage for beacon readings as RxJava types: batch insert and delete, a read of pending
 * rows, and capped upload marking by timestamp.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.BeaconInfo;

import java.util.Collection;
import java.util.List;

public interface BeaconDao {
    io.reactivex.Completable insertBeacons(Collection<BeaconInfo> beacons);

    io.reactivex.Completable deleteBeacons(Collection<BeaconInfo> beacons);

    io.reactivex.Single<List<BeaconInfo>> getPendingBeacons();

    io.reactivex.Single<Integer> markBeaconsUploaded(int limit, long upToTimestamp);
}
