/*
 * Implements FirebaseDao on the firebase_log table with Room statement helpers and RxJava
 * wrappers. The constructor builds an insertion adapter that binds a FirebaseLog through
 * MapTypeConverter and FirebaseLogTypeConverter, and a shared DELETE statement. Each public method
 * returns a deferred Single or Completable whose callable touches the database only when
 * subscribed. Reads apply the converters in reverse to rebuild FirebaseLog objects.
 */
package com.cyletec.core.data.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.core.data.persistence.converter.FirebaseLogTypeConverter;
import com.cyletec.core.data.persistence.converter.MapTypeConverter;
import com.cyletec.core.data.persistence.entity.FirebaseLog;
import com.cyletec.core.data.persistence.entity.FirebaseLogType;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirebaseDao_Impl implements FirebaseDao {
    private final RoomDatabase __db;
    /**
     * Holds the compiled INSERT and binds one FirebaseLog per call.
     */
    private final EntityInsertionAdapter<FirebaseLog> __insertionAdapterOfFirebaseLog;
    /**
     * A single DELETE statement reused across deleteAllLog calls instead of being compiled each
     * time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLog;

    public FirebaseDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfFirebaseLog = new EntityInsertionAdapter<FirebaseLog>(database) {

            public String createQuery() {
                // With OR REPLACE, an entry whose id already exists overwrites that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `firebase_log` (`id`,`data`,`type`,`timeStamp`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, FirebaseLog value) {
                // A null id is bound as SQL NULL, so AUTOINCREMENT assigns the next id.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    // The int id is widened to long, because SQLite binding takes longs only.
                    statement.bindLong(1, value.getId().intValue());
                }
                String __str = MapTypeConverter.mapToString(value.getData());
                if (__str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, __str);
                }
                String __str2 = FirebaseLogTypeConverter.firebaseLogTypeToString(value.getType());
                if (__str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, __str2);
                }
                // timeStamp is a primitive long, so it is always bound and has no null branch.
                statement.bindLong(4, value.getTimeStamp());
            }
        };
        this.__preparedStmtOfDeleteAllLog = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "DELETE FROM firebase_log";
            }
        };
    }

    @Override // com.cyletec.core.data.persistence.dao.FirebaseDao
    public Single<List<FirebaseLog>> getAllLog() {
        // Taken from Room's query pool with zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM firebase_log", 0);
        // The callable runs on each subscription. Its list is never null, so an empty table emits
        // an empty list rather than an error.
        return RxRoom.createSingle(new Callable<List<FirebaseLog>>() {

            @Override // java.util.concurrent.Callable
            public List<FirebaseLog> call() throws Exception {
                Cursor _cursor = DBUtil.query(FirebaseDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name once before the loop. A missing column throws
                    // and fails the Single.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    // Sized from the row count to avoid resizing while rows are added.
                    List<FirebaseLog> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        // Malformed JSON in data makes the parse throw, and the whole read fails.
                        Map<String, String> _tmpData = MapTypeConverter.stringToMap(_cursor.getString(_cursorIndexOfData));
                        // Unrecognised type text becomes UNKNOWN instead of failing the read.
                        FirebaseLogType _tmpType = FirebaseLogTypeConverter.stringToFirebaseLogType(_cursor.getString(_cursorIndexOfType));
                        _result.add(new FirebaseLog(_tmpId, _tmpData, _tmpType, _cursor.getLong(_cursorIndexOfTimeStamp)));
                    }
                    return _result;
                } finally {
                    // Closes the cursor even when a conversion throws partway through the rows.
                    _cursor.close();
                }
            }

            protected void finalize() {
                // Returns the query to the pool only when this callable is garbage-collected, so
                // every subscription to the same Single reuses it.
                _statement.release();
            }
        });
    }

    @Override // com.cyletec.core.data.persistence.dao.FirebaseDao
    public Completable insertLog(final FirebaseLog log) {
        return Completable.fromCallable(new Callable<Void>() {

            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The transaction makes the insert commit as a unit. Without
                // setTransactionSuccessful, endTransaction rolls it back.
                FirebaseDao_Impl.this.__db.beginTransaction();
                try {
                    FirebaseDao_Impl.this.__insertionAdapterOfFirebaseLog.insert(log);
                    FirebaseDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    FirebaseDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.cyletec.core.data.persistence.dao.FirebaseDao
    public Completable deleteAllLog() {
        return Completable.fromCallable(new Callable<Void>() {

            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // Borrows the shared statement. It is acquired before the transaction opens and
                // returned in the finally block after the transaction ends.
                SupportSQLiteStatement _stmt = FirebaseDao_Impl.this.__preparedStmtOfDeleteAllLog.acquire();
                FirebaseDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    FirebaseDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    FirebaseDao_Impl.this.__db.endTransaction();
                    // The statement is released even when the delete throws, so the shared
                    // statement is not held after a failure.
                    FirebaseDao_Impl.this.__preparedStmtOfDeleteAllLog.release(_stmt);
                }
            }
        });
    }
}
