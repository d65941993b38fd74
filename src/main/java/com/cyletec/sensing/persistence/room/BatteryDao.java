package com.cyletec.sensing.persistence.room;

import com.cyletec.BatteryEvent;
import com.cyletec.BatteryStateRecord;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface BatteryDao {

    /**
     * Returns only level rows whose upload column is 1.
     */
    Single<List<BatteryEvent>> getUnuploadedLevels();

    /**
     * A level row with an existing timestamp key is kept; the new event is skipped.
     */
    Completable insertBatteryLevel(BatteryEvent batteryEvent);

    /**
     * Rows are matched by timestamp only.
     */
    Completable deleteBatteryLevels(Collection<BatteryEvent> batteryLevels);

    Single<List<BatteryStateRecord>> getUnuploadedStatuses();

    /**
     * A conflicting status row is kept and the new record is skipped.
     */
    Completable insertBatteryStatus(BatteryStateRecord batteryStateRecord);

    /**
     * Status rows are matched by timestamp only.
     */
    Completable deleteBatteryStatuses(Collection<BatteryStateRecord> batteryStateRecords);

    // Flags at most maxUploadLimit level rows up to lastUploadTimestamp for upload.
    Single<Integer> markLevelsUploaded(int maxUploadLimit, long lastUploadTimestamp);

    // Flags at most maxUploadLimit status rows up to lastUploadTimestamp for upload.
    Single<Integer> markStatusesUploaded(int maxUploadLimit, long lastUploadTimestamp);

}
