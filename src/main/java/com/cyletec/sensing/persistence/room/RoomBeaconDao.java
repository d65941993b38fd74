/*
 * Persists beacon readings in the beacon_info table through Room's insertion and deletion adapters
 * and one shared update statement. Each operation is wrapped in an RxJava Completable or Single,
 * and its callable runs the SQL only when subscribed. Every write runs in one transaction per
 * call, so a failure partway through a batch rolls the whole batch back. Rows are matched by
 * timestamp alone for deletion and upload marking. Reads turn the stored upload column back into
 * each reading's synced property.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.BeaconInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomBeaconDao implements BeaconDao {
    /**
     * Owns the adapters and statements below and supplies the transaction that every write in this
     * class runs in.
     */
    private final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<BeaconInfo> beaconInsertAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter<BeaconInfo> beaconDeleteAdapter;
    /**
     * Compiled once and reused across calls; markBeaconsUploaded acquires it and must release it
     * in the same call so the next caller can reuse it.
     */
    private final androidx.room.SharedSQLiteStatement markBeaconsUploadedStatement;

    public RoomBeaconDao(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.beaconInsertAdapter = new androidx.room.EntityInsertionAdapter<BeaconInfo>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final BeaconInfo value) {
                // Parameters are 1-based and follow the column list in createQuery, so reordering
                // one requires reordering the other.
                statement.bindLong(1, value.getTimestamp());
                // bindString rejects null, so each nullable text column goes through bindNull
                // instead.
                if (value.getBeaconId1() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value.getBeaconId1());
                }
                if (value.getBeaconId2() == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, value.getBeaconId2());
                }
                if (value.getBeaconId3() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, value.getBeaconId3());
                }
                if (value.getName() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, value.getName());
                }
                statement.bindLong(6, (long)value.getRssi());
                statement.bindLong(7, (long)value.getTxPower());
                // The synced flag is stored as 1 or 0 in the upload column; reads treat any
                // nonzero value as true.
                statement.bindLong(8, value.getSynced() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a table constraint instead of throwing, which
                // would roll back the whole batch.
                return "INSERT OR IGNORE INTO `beacon_info` (`timestamp`,`beaconId1`,`beaconId2`,`beaconId3`,`name`,`rssi`,`txPower`,`upload`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.beaconDeleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<BeaconInfo>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final BeaconInfo value) {
                // Only the timestamp is bound, so every row sharing that timestamp is deleted,
                // whatever its other fields.
                statement.bindLong(1, value.getTimestamp());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `beacon_info` WHERE `timestamp` = ?";
            }
        };
        this.markBeaconsUploadedStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the cutoff and parameter 2 the cap; a negative cap removes the
                // limit in SQLite. The outer IN matches by timestamp, so duplicate timestamps can
                // push the count past the cap. Example: limit 1, cutoff 1000, two rows at 500 and
                // one at 1200: the subquery yields 500, both rows at 500 are updated and the count
                // is 2.
                return "UPDATE beacon_info SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM beacon_info WHERE timestamp <= ? LIMIT ?)";
            }
        };
    }

    @Override
    public io.reactivex.Completable deleteBeacons(final Collection<BeaconInfo> beacons) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // If handleMultiple throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back every delete already done in this call.
                RoomBeaconDao.this.database.beginTransaction();
                try {
                    RoomBeaconDao.this.beaconDeleteAdapter.handleMultiple(beacons);
                    RoomBeaconDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomBeaconDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Single<List<BeaconInfo>> getPendingBeacons() {
        // Acquired when getPendingBeacons is called, not on subscription, so one pooled query
        // serves every subscription to the returned Single; it selects rows whose upload column is
        // 1.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM beacon_info WHERE upload = 1", 0);
        return androidx.room.RxRoom.createSingle(new Callable<List<BeaconInfo>>() {
            @Override
            public List<BeaconInfo> call() throws Exception {
                // No cursor copy and no cancellation signal; the query runs directly against the
                // database.
                final Cursor cursor = androidx.room.util.DBUtil.query(RoomBeaconDao.this.database, statement, false, null);
                try {
                    // Indexes are looked up by name once before the loop; a missing column throws
                    // instead of reading the wrong field.
                    final int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final int beaconId1Index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "beaconId1");
                    final int beaconId2Index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "beaconId2");
                    final int beaconId3Index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "beaconId3");
                    final int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int rssiIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rssi");
                    final int txPowerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "txPower");
                    final int uploadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "upload");
                    // Presized to the row count; an empty table yields an empty list rather than
                    // an error.
                    final List<BeaconInfo> result = new ArrayList<BeaconInfo>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long timestamp = cursor.getLong(timestampIndex);
                        final String beaconId1 = cursor.getString(beaconId1Index);
                        final String beaconId2 = cursor.getString(beaconId2Index);
                        final String beaconId3 = cursor.getString(beaconId3Index);
                        final String name = cursor.getString(nameIndex);
                        final int rssi = cursor.getInt(rssiIndex);
                        final int txPower = cursor.getInt(txPowerIndex);
                        // The constructor takes no upload flag, so it is applied afterwards
                        // through setSynced.
                        final BeaconInfo item = new BeaconInfo(timestamp, beaconId1, beaconId2, beaconId3, name, rssi, txPower);
                        final boolean synced = cursor.getInt(uploadIndex) != 0;
                        item.setSynced(synced);
                        result.add(item);
                    }
                    return result;
                } finally {
                    // Closed in finally so the cursor is freed even when a column lookup or read
                    // throws.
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
    public io.reactivex.Single<Integer> markBeaconsUploaded(final int limit, final long upToTimestamp) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Parameters are bound before the transaction opens; the cap is widened to long
                // because bindLong takes no int.
                final androidx.sqlite.db.SupportSQLiteStatement acquire = RoomBeaconDao.this.markBeaconsUploadedStatement.acquire();
                acquire.bindLong(1, upToTimestamp);
                acquire.bindLong(2, (long)limit);
                RoomBeaconDao.this.database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows changed, which becomes the
                    // Single's value: 0 when no row is at or before the cutoff or the limit is 0.
                    final Integer valueOf = acquire.executeUpdateDelete();
                    RoomBeaconDao.this.database.setTransactionSuccessful();
                    return valueOf;
                }
                finally {
                    RoomBeaconDao.this.database.endTransaction();
                    // Released after the transaction ends, on success or failure, so the shared
                    // statement is never left held.
                    RoomBeaconDao.this.markBeaconsUploadedStatement.release(acquire);
                }
            }
        });
    }

    @Override
    public io.reactivex.Completable insertBeacons(final Collection<BeaconInfo> beacons) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RoomBeaconDao.this.database.beginTransaction();
                try {
                    // insert binds and executes the statement once per element; an empty
                    // collection commits an empty transaction.
                    RoomBeaconDao.this.beaconInsertAdapter.insert(beacons);
                    RoomBeaconDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomBeaconDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }
}
