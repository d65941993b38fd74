/*
 * Contract for storing, listing and clearing trek records, each returned as an Rx type.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.TrekEntity;

import java.util.List;

public interface SensingTrekDao {

  io.reactivex.Completable insert(TrekEntity jobEvent);

  io.reactivex.Single<List<TrekEntity>> getAll();

  io.reactivex.Completable deleteAll();
}
