/*
 * Stores location samples in the geofence_info SQLite table through Room and exposes every read
 * and write as an RxJava type. The insert adapter maps each sample onto six columns, and the three
 * readers map rows back the same way, so column names and order must stay in step across
 * createQuery, bind and the cursor readers. Writes do their work only when the returned
 * Completable is subscribed, each inside a database transaction. The two Single reads bind their
 * arguments as soon as the method is called but query on each subscription, while observeAll
 * re-runs its query whenever the table changes.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.LocationSample;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class GeofenceDaoImpl implements GeoRecordDao {
    /**
     * Shared by every statement and transaction below; all reads and writes go through this one
     * database.
     */
    private final androidx.room.RoomDatabase database;
    /**
     * Built once and reused by every insertAll, so the INSERT text is compiled once rather than
     * per call.
     */
    private final androidx.room.EntityInsertionAdapter<LocationSample> insertAdapter;
    /**
     * One compiled DELETE shared across deleteAll calls; it must be taken with acquire and handed
     * back with release.
     */
    private final androidx.room.SharedSQLiteStatement clearAdapter;

    public GeofenceDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        insertAdapter = new androidx.room.EntityInsertionAdapter<LocationSample>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a sample whose id already exists overwrites that row instead of
                // failing. The six placeholders are bound in this column order by index 1 to 6 in
                // bind.
                return "INSERT OR REPLACE INTO `geofence_info` (`id`,`radius`,`type`,`timestamp`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final LocationSample value) {
                // Field-to-column mapping: index 1 id from getSourceId, 2 radius from getAccuracy,
                // 3 type from getProvider, 4 timestamp, 5 and 6 latitude and longitude. Null
                // strings are bound as SQL NULL explicitly.
                if (value.getSourceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getSourceId());
                }
                statement.bindDouble(2, value.getAccuracy());
                if (value.getProvider() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getProvider());
                }
                statement.bindLong(4, value.getTimestamp());
                final Coordinate coordinate = value.getCoordinate();
                // A missing coordinate writes NULL to both columns together, and the readers turn
                // that back into a null Coordinate.
                if (coordinate != null) {
                    statement.bindDouble(5, coordinate.getLatitude());
                    statement.bindDouble(6, coordinate.getLongitude());
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
            }
        };

        clearAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM geofence_info";
            }
        };
    }

    @Override
    public Completable insertAll(final Collection<LocationSample> records) {
        // Nothing is written until subscription, and each new subscription inserts the whole
        // collection again.
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // One transaction covers all rows. If any insert throws, setTransactionSuccessful
                // is skipped, so endTransaction rolls back and none of the rows remain.
                database.beginTransaction();
                try {
                    insertAdapter.insert(records);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The value is ignored by Completable; returning null just ends the callable
                // normally.
                return null;
            }
        });
    }

    @Override
    public Completable deleteByKeys(final Collection<String> keys) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The placeholder count depends on the collection, so the statement is built per call
                final StringBuilder stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                stringBuilder.append("DELETE FROM geofence_info WHERE id IN (");
                // One placeholder per key. For keys {"a", "b", "c"} the text becomes DELETE FROM
                // geofence_info WHERE id IN (?,?,?).
                androidx.room.util.StringUtil.appendPlaceholders(stringBuilder, keys.size());
                stringBuilder.append(")");
                final String sql = stringBuilder.toString();
                final androidx.sqlite.db.SupportSQLiteStatement statement = database.compileStatement(sql);
                // SQLite parameters are 1-based, and the keys are bound in the collection's
                // iteration order. A null key binds NULL, which under SQL comparison matches no
                // row.
                int argIndex = 1;
                for (String key : keys) {
                    if (key == null) {
                        statement.bindNull(argIndex);
                    } else {
                        statement.bindString(argIndex, key);
                    }
                    argIndex++;
                }
                database.beginTransaction();
                try {
                    // The affected-row count this returns is discarded, so deleting keys that are
                    // not present still completes normally.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // This statement is compiled for this call alone, so it is closed here after
                    // the transaction ends rather than kept for reuse.
                    statement.close();
                }
                return null;
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The shared statement is handed back in the finally block, so a failed delete
                // still returns it for the next deleteAll.
                final androidx.sqlite.db.SupportSQLiteStatement statement = clearAdapter.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();

                    clearAdapter.release(statement);
                }
                return null;
            }
        });
    }

    @Override
    public Single<List<LocationSample>> getByKeys(final Collection<String> ids) {
        // Unlike the deletes, the SQL and its bindings are built when getByKeys is called, not on
        // subscription. The ids collection is read here, and later changes to it do not affect the
        // returned Single.
        final StringBuilder stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        stringBuilder.append("SELECT ");
        stringBuilder.append("*");
        stringBuilder.append(" FROM geofence_info WHERE id IN (");
        final int collectionSize = ids.size();
        androidx.room.util.StringUtil.appendPlaceholders(stringBuilder, collectionSize);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        // The argument count must equal the placeholders appended above, or binding would run past
        // the query's slots.
        final int argCount = 0 + collectionSize;
        // Takes a query from Room's pool sized for argCount; it stays bound and is reused by every
        // subscription until it is released.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int argIndex = 1;
        for (String id : ids) {
            if (id == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, id);
            }
            argIndex++;
        }
        // Each subscription runs the callable again against the same bound query and emits one
        // list.
        return androidx.room.RxRoom.createSingle(new Callable<List<LocationSample>>() {
            @Override
            public List<LocationSample> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    // Column positions are looked up by name once per run. A missing column throws
                    // here, so renaming a column in the INSERT without changing these lookups
                    // fails at read time.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRadius = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    // No matching rows gives an empty list, not an error.
                    final List<LocationSample> _result = new ArrayList<LocationSample>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationSample _item;
                        final String _tmpId = _cursor.getString(_cursorIndexOfId);
                        final float _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
                        final String _tmpType = _cursor.getString(_cursorIndexOfType);
                        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        // Both doubles are read before the null check, so the isNull tests on the
                        // raw columns decide whether they are used. A row with latitude 48.1 and
                        // longitude NULL still gets a null Coordinate, because either NULL is
                        // enough.
                        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        // Rows stored with NULL coordinates get a null Coordinate.
                        final Coordinate _tmpCoordinate = _cursor.isNull(_cursorIndexOfLatitude) || _cursor.isNull(_cursorIndexOfLongitude) ? null : new Coordinate(_tmpLatitude, _tmpLongitude);
                        // The constructor takes its arguments in a different order from the
                        // columns: id, coordinate, radius, type, timestamp.
                        _item = new LocationSample(_tmpId, _tmpCoordinate, _tmpRadius, _tmpType, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even if reading a row throws, so the cursor is released on every
                    // path.
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is collected
            @Override
            protected void finalize() {
                // Returns the pooled query once the callable is collected, not when the Single
                // finishes, so the query stays bound across subscriptions.
                query.release();
            }
        });
    }

    @Override
    public Single<List<LocationSample>> getByKey(final String key) {
        // Filters on the type column, not id, with the key as the only argument. A null key binds
        // NULL, and type = NULL matches no row, so the result is an empty list.
        final String _sql = "SELECT * FROM geofence_info WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        return androidx.room.RxRoom.createSingle(new Callable<List<LocationSample>>() {
            @Override
            public List<LocationSample> call() throws Exception {
                // Same row mapping as getByKeys; any column change must be made in both readers
                // and in observeAll.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRadius = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final List<LocationSample> _result = new ArrayList<LocationSample>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationSample _item;
                        final String _tmpId = _cursor.getString(_cursorIndexOfId);
                        final float _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
                        final String _tmpType = _cursor.getString(_cursorIndexOfType);
                        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final Coordinate _tmpCoordinate = _cursor.isNull(_cursorIndexOfLatitude) || _cursor.isNull(_cursorIndexOfLongitude) ? null : new Coordinate(_tmpLatitude, _tmpLongitude);
                        _item = new LocationSample(_tmpId, _tmpCoordinate, _tmpRadius, _tmpType, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the single-argument query back to Room's pool once the callable is
                // collected.
                _statement.release();
            }
        });
    }

    @Override
    public io.reactivex.Flowable<List<LocationSample>> observeAll() {
        final String _sql = "SELECT * FROM geofence_info";
        // Takes no arguments, so it is acquired with zero slots and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches the listed geofence_info table and re-runs this callable after each change
        // to it, emitting a fresh full list every time. Inserts and deletes made through this
        // class therefore reach subscribers without polling.
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"geofence_info"}, new Callable<List<LocationSample>>() {
            @Override
            public List<LocationSample> call() throws Exception {
                // The same pooled query is reused on every re-run, so it is never rebound between
                // emissions.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRadius = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final List<LocationSample> _result = new ArrayList<LocationSample>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationSample _item;
                        final String _tmpId = _cursor.getString(_cursorIndexOfId);
                        final float _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
                        final String _tmpType = _cursor.getString(_cursorIndexOfType);
                        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final Coordinate _tmpCoordinate = _cursor.isNull(_cursorIndexOfLatitude) || _cursor.isNull(_cursorIndexOfLongitude) ? null : new Coordinate(_tmpLatitude, _tmpLongitude);
                        _item = new LocationSample(_tmpId, _tmpCoordinate, _tmpRadius, _tmpType, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the callable is collected, which keeps the query available
                // for every re-run while the Flowable is in use.
                _statement.release();
            }
        });
    }
}
