/*
 * Declares inserting one location, deleting a batch, reading uploaded rows, and flagging rows as
 * uploaded up to a timestamp limit.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.LocationData;

import io.reactivex.Completable;

import java.util.Collection;
import java.util.List;

/**
 * A DAO for the location data entity.
 */
public interface LocationDao {

    Completable insert(LocationData data);

    Completable deleteAll(Collection<LocationData> data);

    io.reactivex.Single<List<LocationData>> getUploaded();

    io.reactivex.Single<Integer> markUploaded(int count, long end);
}
