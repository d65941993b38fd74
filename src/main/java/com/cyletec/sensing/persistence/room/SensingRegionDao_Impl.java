/*
 * Keeps geohash strings in the sensing_region table through a RoomDatabase: insert adds one, clear
 * empties the table and get reads them all. The writes reuse two shared statements inside
 * transactions. Every method returns a deferred RxJava source that runs its SQL on subscription.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensingRegionDao_Impl implements SensingRegionDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfInsert;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SensingRegionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no column list, the value fills the table's columns in their declared order;
        // without OR IGNORE, a constraint violation throws, the transaction is not committed and
        // the Completable errors.
        final String _query = "INSERT INTO sensing_region VALUES (?)";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sensing_region";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final String geohash) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
        // A null geohash is bound as SQL NULL rather than passed to bindString.
        if (geohash == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, geohash);
        }
        __db.beginTransaction();
        try {
          _stmt.executeInsert();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends, so the shared statement can be
          // reused even when the insert throws.
          __preparedStmtOfInsert.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          // Removes every row; the returned count is dropped, so an empty table completes just the
          // same.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClear.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<String>> get() {
    final String _sql = "SELECT geohash FROM sensing_region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Only geohash is selected, so it is always column 0.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is finalized, not after each subscription.
        _statement.release();
      }
    });
  }
}
