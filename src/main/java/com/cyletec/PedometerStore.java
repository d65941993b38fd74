/*
 * Interface with a stop call and two Completable observe calls, one taking a LocationRecord.
 */
package com.cyletec;

public interface PedometerStore {

    void stop();

    io.reactivex.Completable observe();

    io.reactivex.Completable observeWith(LocationRecord location) ;
}
