/*
 * A Room database base class that also serves as PersistenceProvider. It creates one
 * RoomTransactionRunner over itself on the first getRequestWrapper call and returns that same
 * instance afterwards.
 */
package com.cyletec.common.persistence.room;

import androidx.room.RoomDatabase;

import com.cyletec.RequestWrapper;

public abstract class RepoDatabase extends RoomDatabase implements PersistenceProvider {

    private RoomTransactionRunner openHelper;

    public abstract ObservationDao getIntentDao();

    public abstract MetricDao getJourneyDao2();

    public abstract StateDao getSyncedDao2();

    @Override
    public RequestWrapper getRequestWrapper() {
        if (openHelper == null) {
            openHelper = new RoomTransactionRunner(this);
        }
        return openHelper;
    }
}
