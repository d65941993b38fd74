package com.cyletec.sensing.persistence.room;

import com.cyletec.Interval;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

/**
 * DAO for the {@link Interval} table.
 */
public interface EventLogDao {

  /**
   * Store logs, ignoring conflicting ones.
   *
   * @param log the log entries
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable insert(Interval... log);

  /**
   * Delete particular logs.
   *
   * @param logs the logs
   * @return a {@link Completable}
   * which errors if the database is propagating the error of any active transaction
   */
  Completable delete(Collection<Interval> logs);

  /**
   * Marks at most the provided amount of stored {@link Interval}s whose timestamp is not
   * after the given one as uploaded.
   *
   * @param amount     the maximum number of {@link Interval}s which should be marked as uploaded
   * @param timeForMap the latest timestamp of an {@link Interval} to mark
   * @return a {@link Single} emitting the number of updated rows
   */
  Single<Integer> markUploaded(int amount, long timeForMap);

  /**
   * @return a {@link Single} with all stored event logs whose upload flag is set
   */
  Single<List<Interval>> getPendingUploads();
}
