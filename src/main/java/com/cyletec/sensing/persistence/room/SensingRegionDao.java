package com.cyletec.sensing.persistence.room;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Stores geohash strings: insert adds one, clear removes every row, and get returns them all.
 */
public interface SensingRegionDao {

  /**
   * @param geohash to be inserted
   */
  Completable insert(final String geohash);

  /**
   * Empty the sensing region table.
   */
  Completable clear();

  /**
   * @return all stored geohashes
   */
  Single<List<String>> get();
}
