package com.cyletec.common.persistence.room;

import com.cyletec.FactSnapshot;
import com.cyletec.TimedLocation;

import g.a.e0;

import java.util.List;

/**
 * Queries and writes for the `fact` and `user_location` tables, implemented by FactDaoImpl.
 */
public interface FactDao {
    g.a.c_2 deleteFactsByLabel(String str);

    e0<List<FactSnapshot>> findFactsByLabel(String str);

    g.a.o<TimedLocation> findUserLocation(String str);

    g.a.c_2 insertFacts(FactSnapshot... factSnapshotArr);

    g.a.c_2 insertUserLocations(TimedLocation... timedLocationArr);
}
