package com.cyletec.sensing.persistence.room;

import com.cyletec.TrackedEvent2;

import java.util.List;

/**
 * insert aborts on a conflict instead of ignoring it, and deleteAll removes every row.
 */
public interface SensingTrekDao {

  g.a.c_2 insert(TrackedEvent2 jobEvent);

  g.a.e0<List<TrackedEvent2>> getAll();

  g.a.c_2 deleteAll();
}
