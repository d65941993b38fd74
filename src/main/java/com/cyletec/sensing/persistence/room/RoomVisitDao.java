/*
 * Stores visit records and a single current-visit region in a Room-managed SQLite database and
 * exposes each operation as a lazy RxJava Completable, Single or Maybe. Write paths bind entity
 * fields positionally into prepared statements and run inside an explicit begin, mark-successful,
 * end transaction, so a thrown exception rolls the change back and reaches the subscriber as an
 * error. The two shared statements are acquired per call and released in a finally block. Each
 * read method builds a pooled query once when the method is called, and the callable's finalizer
 * releases it.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.CircularRegion;
import com.cyletec.VisitEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomVisitDao implements MotionAndLocationDao {
    private final androidx.room.RoomDatabase database;
    /**
     * Binds seven VisitEntity values to the seven placeholders of its query in column order;
     * horizontal accuracy fills the radius column and the synced flag is stored as 1 or 0.
     */
    private final androidx.room.EntityInsertionAdapter<VisitEntity> visitInsertAdapter;
    /**
     * Binds a CircularRegion's timestamp, latitude, longitude and radius to the current_visit
     * table's four columns.
     */
    private final androidx.room.EntityInsertionAdapter<CircularRegion> currentVisitInsertAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter<VisitEntity> visitDeleteAdapter;
    /**
     * Both shared statements are reused across calls, so each use must acquire one and release it
     * afterwards, even when execution fails.
     */
    private final androidx.room.SharedSQLiteStatement clearCurrentVisitStatement;
    private final androidx.room.SharedSQLiteStatement markVisitsUploadedStatement;

    /**
     * Every adapter and statement is built on this same database, so the writes below share its
     * transactions.
     */
    public RoomVisitDao(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.visitInsertAdapter = new androidx.room.EntityInsertionAdapter<VisitEntity>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final VisitEntity value) {
                // Bind order must follow the column list in createQuery; shifting one index stores
                // values in the wrong columns.
                statement.bindLong(1, value.getArrivalTimestamp());
                statement.bindLong(2, value.getDepartureTimestamp());
                statement.bindDouble(3, value.getLatitude());
                statement.bindDouble(4, value.getLongitude());
                statement.bindDouble(5, value.getHorizontalAccuracy());
                statement.bindLong(6, value.getRecordedAt());
                statement.bindLong(7, value.getSynced() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, a row that breaks a table constraint is skipped without error,
                // so the Completable still completes normally.
                return "INSERT OR IGNORE INTO `visit` (`arrivalTimestamp`,`departureTimestamp`,`latitude`,`longitude`,`radius`,`recordedTimestamp`,`upload`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.currentVisitInsertAdapter = new androidx.room.EntityInsertionAdapter<CircularRegion>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final CircularRegion value) {
                statement.bindLong(1, value.getTimestamp());
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                statement.bindDouble(4, value.getRadius());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `current_visit` (`timestamp`,`latitude`,`longitude`,`radius`) VALUES (?,?,?,?)";
            }
        };
        this.visitDeleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<VisitEntity>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final VisitEntity value) {
                // Only arrivalTimestamp is bound, so the delete removes every visit row with that
                // arrival time, whatever its other values.
                statement.bindLong(1, value.getArrivalTimestamp());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `visit` WHERE `arrivalTimestamp` = ?";
            }
        };
        this.clearCurrentVisitStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM current_visit";
            }
        };
        this.markVisitsUploadedStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks at most the given count of arrival times at or before the
                // bound; for example, bound 1000 and count 2 with rows at 500, 800 and 900 flag
                // two of those rows.
                return "UPDATE visit SET upload = 1 WHERE arrivalTimestamp IN (SELECT arrivalTimestamp FROM visit WHERE arrivalTimestamp <= ? LIMIT ?)";
            }
        };
    }

    @Override
    public io.reactivex.Completable insert(final VisitEntity visit) {
        // Nothing runs until subscription, and every subscription performs the insert again.
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RoomVisitDao.this.database.beginTransaction();
                try {
                    RoomVisitDao.this.visitInsertAdapter.insert(visit);
                    // Marking success before endTransaction makes it commit; if insert throws,
                    // this line is skipped and endTransaction rolls back.
                    RoomVisitDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomVisitDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Completable insertLocation(final CircularRegion location) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RoomVisitDao.this.database.beginTransaction();
                try {
                    // Same transaction pattern as insert, applied to the current_visit table.
                    RoomVisitDao.this.currentVisitInsertAdapter.insert(location);
                    RoomVisitDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomVisitDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Completable insertAll(final Collection<VisitEntity> visits) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RoomVisitDao.this.database.beginTransaction();
                try {
                    RoomVisitDao.this.visitDeleteAdapter.handleMultiple(visits);
                    RoomVisitDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomVisitDao.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Single<List<VisitEntity>> getUnuploaded() {
        // The query takes no bind arguments and is acquired once per call of this method, so every
        // subscription to the returned Single reuses it.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM visit WHERE upload = 1", 0);
        return androidx.room.RxRoom.createSingle(new Callable<List<VisitEntity>>() {
            @Override
            public List<VisitEntity> call() throws Exception {
                // The cursor is closed in the finally block even when a column lookup or row read
                // throws.
                final Cursor cursor = androidx.room.util.DBUtil.query(RoomVisitDao.this.database, statement, false, null);
                try {
                    // A missing column throws here, and the Single fails before any rows are read.
                    final int arrivalTimestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "arrivalTimestamp");
                    final int departureTimestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "departureTimestamp");
                    final int latitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int longitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int radiusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "radius");
                    final int recordedTimestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "recordedTimestamp");
                    final int uploadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "upload");
                    // Pre-sized to the cursor's row count, so an empty result yields an empty list
                    // rather than null.
                    final List<VisitEntity> result = new ArrayList<VisitEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long arrivalTimestamp = cursor.getLong(arrivalTimestampIndex);
                        final long departureTimestamp = cursor.getLong(departureTimestampIndex);
                        final double latitude = cursor.getDouble(latitudeIndex);
                        final double longitude = cursor.getDouble(longitudeIndex);
                        final float radius = cursor.getFloat(radiusIndex);
                        final long recordedTimestamp = cursor.getLong(recordedTimestampIndex);
                        // The constructor takes the recorded timestamp third, before the
                        // coordinates, which differs from the column order; keep these arguments
                        // aligned if either side changes.
                        final VisitEntity item = new VisitEntity(arrivalTimestamp, departureTimestamp, recordedTimestamp, latitude, longitude, radius);
                        // Any nonzero upload value counts as synced, not only 1.
                        final boolean synced = cursor.getInt(uploadIndex) != 0;
                        item.setSynced(synced);
                        result.add(item);
                    }
                    return result;
                } finally {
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
                // The statement is acquired outside the transaction; the finally block releases it
                // for reuse whether or not the update succeeds.
                final androidx.sqlite.db.SupportSQLiteStatement acquire = RoomVisitDao.this.markVisitsUploadedStatement.acquire();
                acquire.bindLong(1, upToTimestamp);
                // limit is widened to long for binding; a limit of 0 makes the subquery return no
                // rows, so nothing is marked.
                acquire.bindLong(2, (long)limit);
                RoomVisitDao.this.database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of changed rows, which becomes the
                    // Single's value, for example 2 in the case traced above.
                    final Integer valueOf = acquire.executeUpdateDelete();
                    RoomVisitDao.this.database.setTransactionSuccessful();
                    return valueOf;
                }
                finally {
                    RoomVisitDao.this.database.endTransaction();
                    RoomVisitDao.this.markVisitsUploadedStatement.release(acquire);
                }
            }
        });
    }

    @Override
    public io.reactivex.Completable clear() {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final androidx.sqlite.db.SupportSQLiteStatement acquire = RoomVisitDao.this.clearCurrentVisitStatement.acquire();
                RoomVisitDao.this.database.beginTransaction();
                try {
                    // Deletes every current_visit row; the affected-row count is discarded because
                    // the Completable carries no value.
                    acquire.executeUpdateDelete();
                    RoomVisitDao.this.database.setTransactionSuccessful();
                } finally {
                    RoomVisitDao.this.database.endTransaction();
                    RoomVisitDao.this.clearCurrentVisitStatement.release(acquire);
                }
                return null;
            }
        });
    }

    @Override
    public io.reactivex.Maybe<CircularRegion> observeLocations() {
        // LIMIT 1 means only one stored region is read even if several rows exist.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * from current_visit LIMIT 1", 0);
        // Each subscription reads the table once and then finishes; later changes to current_visit
        // are not emitted.
        return io.reactivex.Maybe.fromCallable(new Callable<CircularRegion>() {
            @Override
            public CircularRegion call() throws Exception {
                final Cursor cursor = androidx.room.util.DBUtil.query(RoomVisitDao.this.database, statement, false, null);
                try {
                    final int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final int latitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int longitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int radiusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "radius");
                    CircularRegion _result;
                    // On an empty table moveToFirst is false, the callable returns null, and
                    // Maybe.fromCallable completes without emitting a value.
                    if (cursor.moveToFirst()) {
                        final long timestamp = cursor.getLong(timestampIndex);
                        final double latitude = cursor.getDouble(latitudeIndex);
                        final double longitude = cursor.getDouble(longitudeIndex);
                        final float radius = cursor.getFloat(radiusIndex);
                        _result = new CircularRegion(timestamp, latitude, longitude, radius);
                    }
                    else {
                        _result = null;
                    }
                    return _result;
                } finally {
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
}
