/*
 * Declares Rx-returning operations to store SensorStatus records singly or in bulk, read all of
 * them, and count from an int status and a long timestamp.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.SensorStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface SampleDao {

    Completable insert(SensorStatus sensorStatus);

    Completable insertAll(Collection<SensorStatus> sensorStatuses);

    Single<List<SensorStatus>> findAll();

    Single<Integer> countSince(int status, long timestamp);

}
