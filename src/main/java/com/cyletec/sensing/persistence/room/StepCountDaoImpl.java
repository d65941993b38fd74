/*
 * Persists step counts, stored as LocationRecord values, in the step_count table with two columns,
 * timestamp and steps. Each write is a Completable that runs on subscription inside its own
 * transaction. Inserts skip rows that clash with a constraint, and deletes match on timestamp
 * alone. getAll reads every row into a list, and deleteAll empties the table through a shared
 * statement. Both adapters and the shared statement are built once in the constructor and reused
 * by every call.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.cyletec.LocationRecord;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StepCountDaoImpl implements LocationRecordDao {
    private final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<LocationRecord> insertAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter<LocationRecord> deleteAdapter;
    private final androidx.room.SharedSQLiteStatement clearAdapter;

    public StepCountDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        insertAdapter = new androidx.room.EntityInsertionAdapter<LocationRecord>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE drops a record that clashes with a uniqueness constraint, so a
                // repeated insert leaves the stored steps unchanged without an error.
                return "INSERT OR IGNORE INTO `step_count` (`timestamp`,`steps`) VALUES (?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final LocationRecord value) {
                statement.bindLong(1, value.getTimestamp());
                statement.bindLong(2, value.getSteps());
            }
        };

        deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<LocationRecord>(database) {
            @Override
            public String createQuery() {
                // Only the timestamp identifies a row; the steps value of the record passed in
                // plays no part in the match.
                return "DELETE FROM `step_count` WHERE `timestamp` = ?";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final LocationRecord i) {
                statement.bindLong(1, i.getTimestamp());
            }
        };

        clearAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row; deleteAll acquires this statement and releases it after the
                // transaction closes.
                return "DELETE FROM step_count";
            }
        };
    }

    @Override
    public Completable insert(final LocationRecord record) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                database.beginTransaction();
                try {
                    // Each subscription attempts the insert again; on a constraint clash it is
                    // ignored rather than thrown.
                    insertAdapter.insert(record);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable delete(final LocationRecord record) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                database.beginTransaction();
                try {
                    // handle deletes the rows whose timestamp equals the record's; if none match,
                    // nothing changes and the Completable still completes.
                    deleteAdapter.handle(record);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Single<List<LocationRecord>> getAll() {
        final String _sql = "SELECT * FROM step_count";
        // The query has no arguments and is acquired once when getAll is called; each subscription
        // reruns it and returns an empty list for an empty table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.RxRoom.createSingle(new Callable<List<LocationRecord>>() {
            @Override
            public List<LocationRecord> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfSteps = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
                    final List<LocationRecord> _result = new ArrayList<LocationRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationRecord _item;
                        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final int _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
                        // The record is rebuilt from only the two stored columns, timestamp first,
                        // then steps.
                        _item = new LocationRecord(_tmpTimestamp, _tmpSteps);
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
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Acquired before the transaction and released in the finally block after it ends,
                // so the shared statement is returned even if the delete throws.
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
}
