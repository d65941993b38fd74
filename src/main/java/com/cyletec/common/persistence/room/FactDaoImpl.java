/*
 * Stores facts and user locations in a Room-managed SQLite database and reads them back as RxJava
 * types. The constructor builds two insertion adapters and one shared delete statement against the
 * same database. The write methods wrap these in transactions. The query methods bind their
 * parameter at call time but touch the database only when the returned Single or Maybe is
 * subscribed. A fact's nested constraints are flattened into nullable columns on write and rebuilt
 * from those columns on read, so the bind and read mappings must change together.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;

import com.cyletec.ConfidenceConverter;
import com.cyletec.FactSnapshot;
import com.cyletec.GeoFence;
import com.cyletec.NudgeConstraints;
import com.cyletec.TimeUtils;
import com.cyletec.TimeWindow;
import com.cyletec.TimedLocation;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Coordinate;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FactDaoImpl implements FactDao {
    /**
     * The adapters, the shared statement and both queries all run against this database, and the
     * write methods open their transactions on it.
     */
    private final androidx.room.RoomDatabase db;
    /**
     * Writes FactSnapshot rows with INSERT OR REPLACE, so inserting a row whose key already exists
     * replaces the stored row instead of failing.
     */
    private final androidx.room.EntityInsertionAdapter<FactSnapshot> factInsertionAdapter;
    /**
     * A reusable compiled DELETE for one label: each use must acquire it, bind the label and
     * release it again.
     */
    private final androidx.room.SharedSQLiteStatement deleteFactsStatement;
    /**
     * Writes TimedLocation rows with INSERT OR REPLACE, so a repeated key overwrites the earlier
     * location.
     */
    private final androidx.room.EntityInsertionAdapter<TimedLocation> userLocationInsertionAdapter;

    /**
     * Only builds statement objects; the database is not touched until a Completable, Single or
     * Maybe returned by a method here is subscribed.
     */
    public FactDaoImpl(androidx.room.RoomDatabase database) {
        this.db = database;
        this.factInsertionAdapter = new androidx.room.EntityInsertionAdapter<FactSnapshot>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `fact` (`id`,`childId`,`label`,`type`,`confidence`,`expiration`,`constraint_time_from`,`constraint_time_to`,`constraint_location_latitude`,`constraint_location_longitude`,`constraint_location_radius`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the order of the column list in createQuery, so
            // any change to that list means renumbering every bind call below.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FactSnapshot value) {
                if (value.getLabel() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLabel());
                }
                if (value.getFactId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFactId());
                }
                if (value.getOwnerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOwnerId());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getValue());
                }
                // Confidence is stored as the text ConfidenceConverter produces, and
                // findFactsByLabel reads it back through the same converter.
                String _tmp = ConfidenceConverter.toStringValue(value.getConfidence());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Bound as a long into the expiration column, which findFactsByLabel turns back
                // into a DateTime.
                stmt.bindLong(6, TimeUtils.toMillis(value.getTimestamp()));
                // Constraints fill columns 7 to 11, and the time window and the geofence each
                // write either all of their columns or nulls for all of them. findFactsByLabel
                // relies on exactly these null patterns to decide what to rebuild.
                NudgeConstraints source = value.getSource();
                if (source != null) {
                    TimeWindow time = source.getTimeRange();
                    if (time != null) {
                        stmt.bindLong(7, time.getFrom());
                        stmt.bindLong(8, time.getTo());
                    } else {
                        stmt.bindNull(7);
                        stmt.bindNull(8);
                    }
                    GeoFence location = source.getRadius();
                    if (location != null) {
                        stmt.bindDouble(9, location.getLatitude());
                        stmt.bindDouble(10, location.getLongitude());
                        // The radius is stored with bindLong but read back with getInt.
                        stmt.bindLong(11, location.getRadius());
                        // Returning here skips the trailing null binds below, which would
                        // otherwise overwrite the geofence just bound.
                        return;
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                }
                // Reached when there is no source or no geofence. For example, a time window of 10
                // to 20 with no geofence stores 10 and 20 in columns 7 and 8 and nulls in 9 to 11,
                // while a null source stores nulls in all of 7 to 11.
                stmt.bindNull(9);
                stmt.bindNull(10);
                stmt.bindNull(11);
            }
        };
        this.userLocationInsertionAdapter = new androidx.room.EntityInsertionAdapter<TimedLocation>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_location` (`id`,`inserted`,`location_latitude`,`location_longitude`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TimedLocation value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, TimeUtils.toMillis(value.getTime()));
                // Latitude and longitude come from one nullable object, so they are written
                // together or both as null, which is the case findUserLocation checks.
                Coordinate location = value.getCoordinate();
                if (location != null) {
                    stmt.bindDouble(3, location.getLatitude());
                    stmt.bindDouble(4, location.getLongitude());
                    return;
                }
                stmt.bindNull(3);
                stmt.bindNull(4);
            }
        };
        this.deleteFactsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM fact WHERE label = ?";
            }
        };
    }

    @Override
    public io.reactivex.Completable insertFacts(FactSnapshot... facts) {
        // The callable runs again on each subscription, and Completable.fromCallable discards its
        // null return value.
        return io.reactivex.Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // The whole array is inserted in one transaction. If any row throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the entire
                // batch, not just the failing row.
                db.beginTransaction();
                try {
                    factInsertionAdapter.insert(facts);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    @Override
    public io.reactivex.Completable insertUserLocations(TimedLocation... locations) {
        return io.reactivex.Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Same all-or-nothing transaction as insertFacts: one failing location rolls back
                // the whole array.
                db.beginTransaction();
                try {
                    userLocationInsertionAdapter.insert(locations);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<FactSnapshot>> findFactsByLabel(String label) {
        // The pooled query is acquired and bound now, not at subscription. Every subscription
        // reuses this bound query, which is handed back only when the callable below is finalized.
        androidx.room.RoomSQLiteQuery _sql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM fact WHERE label = ?", 1);
        if (label == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, label);
        }
        // Runs the query on subscription; the result is a list, possibly empty, so the Single
        // never gets a null value.
        return androidx.room.RxRoom.createSingle(new Callable() {
            @Override
            public Object call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _sql, false, null);
                try {
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfChildId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
                    int _cursorIndexOfLabel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfConfidence = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
                    int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
                    int _cursorIndexOfSourceTimeFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_time_from");
                    int _cursorIndexOfSourceTimeTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_time_to");
                    int _cursorIndexOfSourceRadiusLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_location_latitude");
                    int _cursorIndexOfSourceRadiusLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_location_longitude");
                    int _cursorIndexOfSourceRadiusRadius = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_location_radius");
                    // No matching rows give an empty list rather than an error.
                    List<FactSnapshot> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
                        String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        String _tmpType = _cursor.getString(_cursorIndexOfType);
                        Confidence _tmpConfidence = ConfidenceConverter.fromString(_cursor.getString(_cursorIndexOfConfidence));
                        org.joda.time.DateTime _tmpTimestamp = new org.joda.time.DateTime(_cursor.getLong(_cursorIndexOfTimestamp));
                        NudgeConstraints _tmpSource;
                        // The source is null only when all five constraint columns are null.
                        // Because bind also writes five nulls for a NudgeConstraints whose time
                        // range and geofence are both null, such a value reads back as a null
                        // source, not as an empty NudgeConstraints.
                        if (_cursor.isNull(_cursorIndexOfSourceTimeFrom) && _cursor.isNull(_cursorIndexOfSourceTimeTo)
                                && _cursor.isNull(_cursorIndexOfSourceRadiusLatitude) && _cursor.isNull(_cursorIndexOfSourceRadiusLongitude)
                                && _cursor.isNull(_cursorIndexOfSourceRadiusRadius)) {
                            _tmpSource = null;
                        } else {
                            TimeWindow _tmpTimeRange;
                            // Each part is rebuilt as soon as any one of its columns is non-null,
                            // so in a partly null group the null columns are still read with
                            // getLong or getDouble.
                            if (_cursor.isNull(_cursorIndexOfSourceTimeFrom) && _cursor.isNull(_cursorIndexOfSourceTimeTo)) {
                                _tmpTimeRange = null;
                            } else {
                                _tmpTimeRange = new TimeWindow(_cursor.getLong(_cursorIndexOfSourceTimeFrom), _cursor.getLong(_cursorIndexOfSourceTimeTo));
                            }
                            GeoFence _tmpRadius;
                            if (_cursor.isNull(_cursorIndexOfSourceRadiusLatitude) && _cursor.isNull(_cursorIndexOfSourceRadiusLongitude)
                                    && _cursor.isNull(_cursorIndexOfSourceRadiusRadius)) {
                                _tmpRadius = null;
                            } else {
                                _tmpRadius = new GeoFence(_cursor.getDouble(_cursorIndexOfSourceRadiusLatitude), _cursor.getDouble(_cursorIndexOfSourceRadiusLongitude), _cursor.getInt(_cursorIndexOfSourceRadiusRadius));
                            }
                            _tmpSource = new NudgeConstraints(_tmpTimeRange, _tmpRadius);
                        }
                        _result.add(new FactSnapshot(_tmpId, _tmpChildId, _tmpLabel, _tmpType, _tmpConfidence, _tmpSource, _tmpTimestamp));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Hands the pooled query back to Room only when this callable is garbage-collected;
            // until then the bound query stays held.
            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public io.reactivex.Maybe<TimedLocation> findUserLocation(String key) {
        // Acquired and bound at call time and reused by every subscription, as in
        // findFactsByLabel.
        androidx.room.RoomSQLiteQuery _sql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM user_location WHERE id = ?", 1);
        if (key == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, key);
        }
        // Maybe.fromCallable turns a null result into an empty Maybe, so a key with no row
        // completes without a value instead of failing.
        return io.reactivex.Maybe.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                TimedLocation _tmpResult = null;
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _sql, false, null);
                try {
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
                    int _cursorIndexOfCoordinateLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_latitude");
                    int _cursorIndexOfCoordinateLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_longitude");
                    // Only the first row is mapped; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        org.joda.time.DateTime _tmpTime = new org.joda.time.DateTime(_cursor.getLong(_cursorIndexOfTime));
                        Coordinate _tmpCoordinate;
                        // The coordinate is null only when both columns are null, matching how the
                        // insertion adapter writes a missing coordinate.
                        if (_cursor.isNull(_cursorIndexOfCoordinateLatitude) && _cursor.isNull(_cursorIndexOfCoordinateLongitude)) {
                            _tmpCoordinate = null;
                        } else {
                            _tmpCoordinate = new Coordinate(_cursor.getDouble(_cursorIndexOfCoordinateLatitude), _cursor.getDouble(_cursorIndexOfCoordinateLongitude));
                        }
                        TimedLocation timedLocation = new TimedLocation(_tmpName, _tmpCoordinate, _tmpTime);
                        _tmpResult = timedLocation;
                    }
                    return _tmpResult;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public io.reactivex.Completable deleteFactsByLabel(String label) {
        return io.reactivex.Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Unlike the queries, the statement is acquired and bound inside call, so each
                // subscription binds the label afresh.
                androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteFactsStatement.acquire();
                if (label == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, label);
                }
                db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                    // Released in finally, after the transaction ends, so the shared statement
                    // goes back even when the delete throws.
                    deleteFactsStatement.release(_stmt);
                }
            }
        });
    }
}
