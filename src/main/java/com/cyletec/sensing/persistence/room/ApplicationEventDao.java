package com.cyletec.sensing.persistence.room;

import com.cyletec.TimedEvent;

import java.util.Collection;
import java.util.List;

public interface ApplicationEventDao {

  /**
   * ApplicationEventDaoImpl uses INSERT OR IGNORE, so a conflicting event is dropped without an
   * error.
   */
  io.reactivex.Completable insert(TimedEvent event);

  /** Deletes the given events. */
  io.reactivex.Completable insertAll(Collection<TimedEvent> events);

  io.reactivex.Single<List<TimedEvent>> getPendingUploads();

  /**
   * Sets the upload flag on a limited number of records up to a given timestamp.
   *
   * @param limit The maximum amount of rows that will be marked.
   * @param since The latest timestamp of the records to mark.
   * @return Number of affected rows.
   */
  io.reactivex.Single<Integer> markUploaded(int limit, long since);
}
