/*
 * Declares the Rx contract for a store of geohash strings, namely clear, add, remove, observe all
 * and test one, which RoomTransitRegionDao implements.
 */
package com.cyletec.sensing.persistence.room;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface TransitRegionDao {
    Completable clearAll();

    Completable insertRegion(String geohash);

    Completable deleteRegion(String geohash);

    Flowable<List<String>> findAllGeohashes();

    Single<Boolean> existsRegion(String geohash);
}
