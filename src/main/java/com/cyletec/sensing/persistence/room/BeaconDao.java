package com.cyletec.sensing.persistence.room;

import com.cyletec.BeaconInfo;

import java.util.Collection;
import java.util.List;

public interface BeaconDao {
    g.a.c_2 insertBeacons(Collection<BeaconInfo> beacons);

    g.a.c_2 deleteBeacons(Collection<BeaconInfo> beacons);

    g.a.e0<List<BeaconInfo>> getPendingBeacons();

    /**
     * The limit comes first and the upper timestamp bound second. In RoomBeaconDao the bound is
     * inclusive.
     */
    g.a.e0<Integer> markBeaconsUploaded(int limit, long upToTimestamp);
}
