/*
 * Declares reactive storage for facts, looked up and deleted by label, and for user locations,
 * looked up by key. Writes return Completable, list reads return Single and single-row reads
 * return Maybe.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.FactSnapshot;
import com.cyletec.TimedLocation;

import io.reactivex.Single;

import java.util.List;

public interface FactDao {
    io.reactivex.Completable deleteFactsByLabel(String label);

    Single<List<FactSnapshot>> findFactsByLabel(String label);

    io.reactivex.Maybe<TimedLocation> findUserLocation(String key);

    io.reactivex.Completable insertFacts(FactSnapshot... factSnapshotArr);

    io.reactivex.Completable insertUserLocations(TimedLocation... timedLocationArr);
}
