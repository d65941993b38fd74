package com.cyletec;

import com.cyletec.common.persistence.room.RoomTransactionRunner;
import com.cyletec.sensing.persistence.room.LocationRecordDao;
import com.cyletec.sensing.persistence.room.PedometerDao;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;

/**
 * The pedometer's store. The step counter reports a running total, so each reading is kept as the
 * last one (location record table) and the steps made since the previous reading are written as a
 * pedometer record for upload. A total lower than the previous one (the counter restarted) only
 * becomes the new starting point.
 */
public class EventRepository implements PedometerStore {

    private final PedometerDao pedometerDao;
    private final LocationRecordDao readingDao;
    private final RoomTransactionRunner transactions;

    public EventRepository(PedometerDao pedometerDao, LocationRecordDao readingDao,
                           RoomTransactionRunner transactions) {
        this.pedometerDao = pedometerDao;
        this.readingDao = readingDao;
        this.transactions = transactions;
    }

    /**
     * Readings are stored as they come, so nothing waits to be written before an upload.
     */
    @Override
    public Completable observe() {
        return Completable.complete();
    }

    @Override
    public Completable observeWith(LocationRecord reading) {
        return transactions.wrapRequest(readingDao.getAll()
                .flatMapCompletable(previous -> store(previous, reading)));
    }

    /**
     * Forgets the last reading, so the next start counts from its first reading.
     */
    @Override
    public void stop() {
        readingDao.deleteAll().onErrorComplete().subscribe();
    }

    private Completable store(List<LocationRecord> previous, LocationRecord reading) {
        Completable record = Completable.complete();
        if (!previous.isEmpty()) {
            LocationRecord last = previous.get(previous.size() - 1);
            int steps = reading.getSteps() - last.getSteps();
            if (steps > 0 && reading.getTimestamp() > last.getTimestamp()) {
                record = pedometerDao.insertAll(Collections.singletonList(
                        new PedometerRecord(last.getTimestamp(), reading.getTimestamp(), steps)));
            }
        }
        return record.andThen(readingDao.deleteAll()).andThen(readingDao.insert(reading));
    }
}
