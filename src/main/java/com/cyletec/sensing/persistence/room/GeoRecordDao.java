package com.cyletec.sensing.persistence.room;

import com.cyletec.LocationSample;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

/**
 * DAO for the {@link LocationSample} table.
 */
public interface GeoRecordDao {

  /**
   * Add records.
   *
   * @param record the records to add
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable insertAll(Collection<LocationSample> record);

  /**
   * Delete the records with the given keys.
   *
   * @param geohashes the keys
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable deleteByKeys(Collection<String> geohashes);

  /**
   * Delete all records.
   *
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable deleteAll();

  /**
   * @param geohash the key
   * @return a {@link Single} with the records of the given key
   */
  Single<List<LocationSample>> getByKey(String geohash);

  /**
   * @param geohashes the keys
   * @return a {@link Single} with the records of the given keys
   */
  Single<List<LocationSample>> getByKeys(Collection<String> geohashes);

  /**
   * @return a stream of all stored records
   */
  io.reactivex.Flowable<List<LocationSample>> observeAll();
}
