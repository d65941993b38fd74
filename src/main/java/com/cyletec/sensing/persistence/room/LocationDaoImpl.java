/*
 * Persists LocationData in the location table and exposes inserts, batch deletes, an upload-flag
 * update and a read of flagged rows as RxJava types. The intended cycle is to insert samples, mark
 * a bounded batch with markUploaded, fetch that batch with getUploaded, then remove it with
 * deleteAll. Rows are keyed for deletion by their timestamp column, and the upload column holds 1
 * or 0. Writes and the update run on subscription, each in its own transaction, and share the
 * adapters and statement built in the constructor.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.cyletec.LocationData;
import com.cyletec.RecordedEvent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDaoImpl implements LocationDao {
    private final androidx.room.RoomDatabase database;
    /**
     * Binds all thirteen columns by position; booleans are stored as 1 or 0.
     */
    private final androidx.room.EntityInsertionAdapter<LocationData> insertAdapter;
    /**
     * Deletes one row per entity, matched only on the timestamp column.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<LocationData> deleteAdapter;
    /**
     * Shared UPDATE that markUploaded acquires, binds and releases on each run.
     */
    private final androidx.room.SharedSQLiteStatement updateStatement;

    public LocationDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        insertAdapter = new androidx.room.EntityInsertionAdapter<LocationData>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE means a sample that violates a uniqueness constraint is dropped
                // without error, and the Completable still completes.
                return "INSERT OR IGNORE INTO `location` (`timestamp`,`latitude`,`longitude`,`horizontalAccuracy`,`altitude`,`verticalAccuracy`,`speed`,`speedAccuracy`,`bearing`,`bearingAccuracy`,`recordedTimestamp`,`mocked`,`upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final LocationData value) {
                // The timestamp column comes from getCreatedTimestamp, and recordedTimestamp at
                // position 11 comes from getElapsedRealtime.
                statement.bindLong(1, value.getCreatedTimestamp());
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                statement.bindDouble(4, value.getHorizontalAccuracy());
                statement.bindDouble(5, value.getAltitude());
                statement.bindDouble(6, value.getVerticalAccuracy());
                statement.bindDouble(7, value.getSpeed());
                statement.bindDouble(8, value.getSpeedAccuracy());
                statement.bindDouble(9, value.getBearing());
                statement.bindDouble(10, value.getBearingAccuracy());
                statement.bindLong(11, value.getElapsedRealtime());
                // mocked and upload are stored as integers: true becomes 1 and false becomes 0,
                // and getUploaded reads any nonzero value back as true.
                final int mocked = value.isMocked() ? 1 : 0;
                statement.bindLong(12, mocked);
                final int uploaded = value.getSynced() ? 1 : 0;
                statement.bindLong(13, uploaded);
            }
        };

        deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<LocationData>(database) {
            @Override
            public String createQuery() {
                // Two entities with the same created timestamp delete the same rows, and so does
                // any other row that shares that timestamp.
                return "DELETE FROM `location` WHERE `timestamp` = ?";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final LocationData i) {
                statement.bindLong(1, i.getCreatedTimestamp());
            }
        };

        updateStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks at most the bound count of rows whose timestamp is at or
                // below the bound end, and all of them get upload = 1. For example, count 100 and
                // end T flag up to 100 rows stamped at or before T. Rows that already hold 1 are
                // picked and counted again.
                return "UPDATE location SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM location WHERE timestamp <= ? LIMIT ?)";
            }
        };
    }

    @Override
    public Completable insert(final LocationData data) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // A single insert still gets its own transaction, so its commit happens as one
                // unit on subscription.
                database.beginTransaction();
                try {
                    insertAdapter.insert(data);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable deleteAll(final Collection<LocationData> data) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple runs the timestamp delete once for each entity, and all of
                    // them run inside this one transaction, so a failure rolls back the whole
                    // batch.
                    deleteAdapter.handleMultiple(data);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Single<List<LocationData>> getUploaded() {
        // Only rows flagged by markUploaded are returned; the query is acquired once at call time
        // and reused by each subscription.
        final String _sql = "SELECT * FROM location WHERE upload = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.RxRoom.createSingle(new Callable<List<LocationData>>() {
            @Override
            public List<LocationData> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfHorizontalAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
                    final int _cursorIndexOfAltitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
                    final int _cursorIndexOfVerticalAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
                    final int _cursorIndexOfSpeed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfSpeedAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speedAccuracy");
                    final int _cursorIndexOfBearing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
                    final int _cursorIndexOfBearingAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingAccuracy");
                    final int _cursorIndexOfRecordedTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recordedTimestamp");
                    final int _cursorIndexOfMocked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mocked");
                    final int _cursorIndexOfUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
                    final List<LocationData> _result = new ArrayList<LocationData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationData _item;
                        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final float _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                        final double _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                        final float _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
                        final float _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                        final float _tmpSpeedAccuracy = _cursor.getFloat(_cursorIndexOfSpeedAccuracy);
                        final float _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
                        final float _tmpBearingAccuracy = _cursor.getFloat(_cursorIndexOfBearingAccuracy);
                        // The recordedTimestamp column is read back into the elapsed-realtime
                        // constructor argument, mirroring position 11 of the insert.
                        final long _tmpElapsedRealtime = _cursor.getLong(_cursorIndexOfRecordedTimestamp);
                        final boolean _tmpMocked = _cursor.getInt(_cursorIndexOfMocked) != 0;
                        final RecordedEvent recordedEvent = new LocationData(_tmpTimestamp, _tmpLatitude, _tmpLongitude, _tmpHorizontalAccuracy, _tmpAltitude, _tmpVerticalAccuracy, _tmpSpeed, _tmpSpeedAccuracy, _tmpBearing, _tmpBearingAccuracy, _tmpElapsedRealtime, _tmpMocked);
                        // The upload flag is not a constructor argument and is applied afterwards
                        final boolean synced = _cursor.getInt(_cursorIndexOfUpload) != 0;
                        recordedEvent.setSynced(synced);
                        // The cast is valid because recordedEvent was constructed as a
                        // LocationData just above.
                        _item = (LocationData) recordedEvent;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<Integer> markUploaded(final int count, final long end) {
        // Unlike the Completable writes, this returns the number of rows the UPDATE changed, for
        // example 0 when no row has a timestamp at or below end.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final androidx.sqlite.db.SupportSQLiteStatement acquire = updateStatement.acquire();
                int _argIndex = 1;
                // end fills the first placeholder (timestamp <=) and count fills the second
                // (LIMIT), matching their order in the SQL.
                acquire.bindLong(_argIndex, end);
                _argIndex = 2;
                acquire.bindLong(_argIndex, count);
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns SQLite's changed-row count, boxed here; the
                    // return inside try still runs the finally block before the caller gets the
                    // value.
                    final Integer _result = acquire.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();

                    // The statement goes back to the shared slot only after the transaction ends,
                    // whether the update committed or threw.
                    updateStatement.release(acquire);
                }
            }
        });
    }
}
