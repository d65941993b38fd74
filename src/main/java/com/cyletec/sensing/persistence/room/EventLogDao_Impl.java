/*
 * Stores, flags and reads Interval rows in the event_log table through Room, with each operation
 * wrapped in an RxJava Completable or Single that does no database work until subscribed. The
 * constructor builds one insert adapter, one delete adapter and one shared UPDATE statement on the
 * same RoomDatabase, and every call reuses them. Writes run in a transaction ended in a finally
 * block, so a failing batch commits nothing. markUploaded sets upload = 1 on a bounded batch, and
 * getPendingUploads returns exactly the rows carrying that flag.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.Interval;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventLogDao_Impl implements EventLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Interval> __insertionAdapterOfInterval;

  private final EntityDeletionOrUpdateAdapter<Interval> __deletionAdapterOfInterval;

  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  public EventLogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterval = new EntityInsertionAdapter<Interval>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips, without an error, any row that clashes with an existing key or
        // constraint. nullif(?, 0) turns an id of 0 into NULL, so an Interval whose getStart is 0
        // is inserted with a NULL id, while any other value is stored as given.
        return "INSERT OR IGNORE INTO `event_log` (`id`,`timestamp`,`log`,`upload`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Interval value) {
        // Column and getter names differ: getStart fills id, getEnd fills timestamp and getLog
        // fills log.
        statement.bindLong(1, value.getStart());
        statement.bindLong(2, value.getEnd());
        if (value.getLog() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLog());
        }
        final int _tmp;
        // Stored as 1 or 0, the values markUploaded writes and getPendingUploads tests.
        _tmp = value.getSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfInterval = new EntityDeletionOrUpdateAdapter<Interval>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id alone, taken from getStart.
        return "DELETE FROM `event_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Interval value) {
        statement.bindLong(1, value.getStart());
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff timestamp is bound first and the batch size second. Without ORDER BY, SQLite
        // picks which qualifying rows fill the LIMIT, and rows already flagged still count toward
        // it.
        final String _query = "UPDATE event_log SET upload = 1 WHERE id IN (SELECT id FROM event_log WHERE timestamp <= ? LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final Interval... log) {
    // Runs again for each subscriber; the transaction makes the whole varargs batch commit
    // together or not at all.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInterval.insert(log);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final Collection<Interval> logs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfInterval.handleMultiple(logs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> markUploaded(final int amount, final long timeForMap) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction and released in finally, so the shared statement is
        // handed back even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
        _stmt.bindLong(1, timeForMap);
        _stmt.bindLong(2, amount);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<Interval>> getPendingUploads() {
    final String _sql = "SELECT * FROM event_log WHERE upload = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Interval>>() {
      @Override
      public List<Interval> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final List<Interval> _result = new ArrayList<Interval>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Interval _item;
            final long _tmpLog;
            _tmpLog = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEnd;
            _tmpEnd = _cursor.getLong(_cursorIndexOfEnd);
            final String _tmpStart;
            _tmpStart = _cursor.getString(_cursorIndexOfLog);
            // The id value goes in as the first constructor argument, timestamp second and log
            // third.
            _item = new Interval(_tmpLog, _tmpEnd, _tmpStart);
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            _item.setSynced(_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, so each subscription
        // to the Single can rerun it.
        _statement.release();
      }
    });
  }
}
