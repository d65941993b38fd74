package com.cyletec.sensing.persistence.room;

import com.cyletec.PedometerRecord;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface PedometerDao {

    /**
     * Returns only rows whose upload column is 1, which are the rows markUploaded has flagged.
     */
    Single<List<PedometerRecord>> getUnuploaded();

    /**
     * A record whose key already exists is skipped and the stored row is kept.
     */
    Completable insertAll(Collection<PedometerRecord> records);

    /**
     * Rows are matched by startTimestamp alone.
     */
    Completable deleteAll(Collection<PedometerRecord> records);

    // Flags at most maxUploadLimit rows ending at or before lastUploadTimestamp for upload.
    Single<Integer> markUploaded(int maxUploadLimit, long lastUploadTimestamp);

}
