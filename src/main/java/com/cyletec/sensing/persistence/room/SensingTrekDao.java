/*
 * Declares deferred insert, read-all and delete-all operations over TrackedEvent2 records.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.TrackedEvent2;

import java.util.List;

public interface SensingTrekDao {

  io.reactivex.Completable insert(TrackedEvent2 jobEvent);

  io.reactivex.Single<List<TrackedEvent2>> getAll();

  io.reactivex.Completable deleteAll();
}
