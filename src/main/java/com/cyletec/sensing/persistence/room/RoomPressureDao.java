/*
 * Persists pressure samples in the pressure table through Room adapters and one shared update
 * statement. Each operation is deferred in an RxJava Completable or Single until subscription and
 * runs in its own transaction. Samples are keyed by timestamp for deletion and upload marking.
 * Reads rebuild each sample from its timestamp and pressure before restoring its synced flag from
 * the upload column.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.PressureSample;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomPressureDao implements SensorDao {
    private final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<PressureSample> insertAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter<PressureSample> deleteAdapter;
    /**
     * Shared compiled UPDATE; markUploaded acquires it per call and must release it afterwards so
     * later calls can reuse it.
     */
    private final androidx.room.SharedSQLiteStatement markUploadedStatement;

    public RoomPressureDao(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<PressureSample>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final PressureSample value) {
                statement.bindLong(1, value.getTimestamp());
                // Pressure is stored as an SQLite integer and read back with getInt.
                statement.bindLong(2, value.getPressure());
                statement.bindLong(3, value.getSynced() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a sample that breaks a table constraint instead of throwing and
                // failing the transaction.
                return "INSERT OR IGNORE INTO `pressure` (`timestamp`,`pressure`,`upload`) VALUES (?,?,?)";
            }
        };
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<PressureSample>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final PressureSample value) {
                // Only the timestamp is bound, so deletion removes every row with that timestamp.
                statement.bindLong(1, value.getTimestamp());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `pressure` WHERE `timestamp` = ?";
            }
        };
        this.markUploadedStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the cutoff, parameter 2 the cap. Example: cutoff 2000, limit 3,
                // rows at 1000, 1500 and 2500: only the first two qualify, so both are marked and
                // the count is 2.
                return "UPDATE pressure SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM pressure WHERE timestamp <= ? LIMIT ?)";
            }
        };
    }

    @Override
    public io.reactivex.Completable insert(final PressureSample sample) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped, endTransaction rolls back
                // and the Completable signals the error.
                RoomPressureDao.this.database.beginTransaction();
                try {
                    RoomPressureDao.this.insertAdapter.insert(sample);
                    RoomPressureDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomPressureDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Completable insertAll(final Collection<PressureSample> samples) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RoomPressureDao.this.database.beginTransaction();
                try {
                    RoomPressureDao.this.deleteAdapter.handleMultiple(samples);
                    RoomPressureDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomPressureDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Single<List<PressureSample>> getUnuploaded() {
        // Acquired once per getUnuploaded call and shared by every subscription; it selects rows
        // whose upload column is 1.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM pressure WHERE upload = 1", 0);
        return androidx.room.RxRoom.createSingle(new Callable<List<PressureSample>>() {
            @Override
            public List<PressureSample> call() throws Exception {
                // Reads straight from the database with no cursor copy and no cancellation signal.
                final Cursor cursor = androidx.room.util.DBUtil.query(RoomPressureDao.this.database, statement, false, null);
                try {
                    final int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final int pressureIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pressure");
                    final int uploadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "upload");
                    final List<PressureSample> result = new ArrayList<PressureSample>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long timestamp = cursor.getLong(timestampIndex);
                        final int pressure = cursor.getInt(pressureIndex);
                        // The constructor takes no upload flag, so it is set from the column
                        // afterwards; any nonzero value counts as synced.
                        final PressureSample item = new PressureSample(timestamp, pressure);
                        final boolean synced = cursor.getInt(uploadIndex) != 0;
                        item.setSynced(synced);
                        result.add(item);
                    }
                    return result;
                } finally {
                    // Closed in finally so a failed read still frees the cursor.
                    cursor.close();
                }
            }

            // Releases the pooled query once this callable is garbage collected.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public io.reactivex.Single<Integer> markUploaded(final int limit, final long upToTimestamp) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Bound before the transaction starts; the limit is widened to long for bindLong.
                final androidx.sqlite.db.SupportSQLiteStatement acquire = RoomPressureDao.this.markUploadedStatement.acquire();
                acquire.bindLong(1, upToTimestamp);
                acquire.bindLong(2, (long)limit);
                RoomPressureDao.this.database.beginTransaction();
                try {
                    // The number of rows changed becomes the Single's value.
                    final Integer valueOf = acquire.executeUpdateDelete();
                    RoomPressureDao.this.database.setTransactionSuccessful();
                    return valueOf;
                }
                finally {
                    RoomPressureDao.this.database.endTransaction();
                    // Released whether the update succeeds or throws, after the transaction has
                    // ended.
                    RoomPressureDao.this.markUploadedStatement.release(acquire);
                }
            }
        });
    }
}
