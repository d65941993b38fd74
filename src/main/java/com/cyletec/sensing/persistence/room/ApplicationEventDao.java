package com.cyletec.sensing.persistence.room;

import com.cyletec.TimedEvent;

import java.util.Collection;
import java.util.List;

public interface ApplicationEventDao {

  /**
   * ApplicationEventDaoImpl uses INSERT OR IGNORE, so a conflicting event is dropped without an
   * error.
   */
  g.a.c_2 insert(TimedEvent event);

  /** Deletes the given events. */
  g.a.c_2 insertAll(Collection<TimedEvent> events);

  g.a.e0<List<TimedEvent>> getPendingUploads();

  /**
   * Sets the upload flag on a limited number of records up to a given timestamp.
   *
   * @param limit The maximum amount of rows that will be marked.
   * @param since The latest timestamp of the records to mark.
   * @return Number of affected rows.
   */
  g.a.e0<Integer> markUploaded(int limit, long since);
}
