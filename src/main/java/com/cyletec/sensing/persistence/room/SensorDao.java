/*
 * Declares the RxJava contract for storing pressure samples singly or in bulk, listing them, and
 * marking up to a limit of them as uploaded.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.PressureSample;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface SensorDao {

    Single<List<PressureSample>> getUnuploaded();

    Completable insert(PressureSample sample);

    Completable insertAll(Collection<PressureSample> pressureSamples);

    Single<Integer> markUploaded(int maxUploadLimit, long lastUploadTimestamp);

}
