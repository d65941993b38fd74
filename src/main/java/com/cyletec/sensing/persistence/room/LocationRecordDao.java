package com.cyletec.sensing.persistence.room;

import com.cyletec.LocationRecord;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * DAO for the {@link LocationRecord} table.
 */
public interface LocationRecordDao {

  /**
   * Add a particular record.
   *
   * @param record the record to add
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable insert(LocationRecord record);

  /**
   * Delete a particular record.
   *
   * @param record the record to delete
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable delete(LocationRecord record);

  /**
   * Delete all records.
   *
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable deleteAll();

  /**
   * @return a {@link Single} representing all managed records
   */
  Single<List<LocationRecord>> getAll();
}
