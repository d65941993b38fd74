/*
 * Persists detected user activities in the `user_activity` table through Room, with each operation
 * wrapped in an RxJava Completable or Single that runs when subscribed. Activities are inserted
 * one at a time. markUploaded flags them for upload when their `timestamp` column is at or before
 * a bound, getUnuploaded reads them back while flagged, and deleteAll removes them by the pair of
 * `timestamp` and activity type. Activity types are stored as integer codes, and every write runs
 * in its own transaction.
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

import com.cyletec.ActivityType;
import com.cyletec.UserActivityEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

@SuppressWarnings("unchecked")
public final class UserActivityDaoImpl implements UserActivityDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserActivityEntity> __insertionAdapterOfDetectedActivity2;

  private final EntityDeletionOrUpdateAdapter<UserActivityEntity> __deletionAdapterOfDetectedActivity2;

  /**
   * Shared compiled update; acquire and release must be paired around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  public UserActivityDaoImpl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfDetectedActivity2 = new EntityInsertionAdapter<UserActivityEntity>(__db) {

      public String createQuery() {

        // OR IGNORE skips a row that conflicts with a stored key, so a repeat insert neither fails
        // nor overwrites the stored upload flag.
        return "INSERT OR IGNORE INTO `user_activity` (`timestamp`,`activityType`,`recordedTimestamp`,`confidence`,`upload`) VALUES (?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, UserActivityEntity value) {

        // getStartTimestamp fills the `timestamp` column and getTimestamp fills
        // `recordedTimestamp`. getUnuploaded reverses this mapping, so the two must change
        // together.
        stmt.bindLong(1, value.getStartTimestamp());

        final int _tmp;
        // The enum is stored as its integer code from getType; ActivityType.fromType has to map
        // that code back when reading.
        _tmp = value.getActivityType().getType();
        stmt.bindLong(2, _tmp);

        stmt.bindLong(3, value.getTimestamp());

        stmt.bindLong(4, value.getConfidence());

        final int _tmp_1;
        _tmp_1 = value.getSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfDetectedActivity2 = new EntityDeletionOrUpdateAdapter<UserActivityEntity>(__db) {

      public String createQuery() {

        // A row is identified by timestamp and activity type together, so two activities with the
        // same start time but different types are deleted separately.
        return "DELETE FROM `user_activity` WHERE `timestamp` = ? AND `activityType` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, UserActivityEntity value) {

        stmt.bindLong(1, value.getStartTimestamp());

        final int _tmp;
        _tmp = value.getActivityType().getType();
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {

      public String createQuery() {

        // IN compares the rowid, so rows sharing a timestamp count one by one against the limit.
        // With no ORDER BY, SQLite decides which rows fall under the limit.
        return "UPDATE user_activity SET upload = 1 WHERE rowid IN (SELECT rowid FROM user_activity WHERE timestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public Completable deleteAll(final Collection<UserActivityEntity> detectedActivities) {

    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          // One transaction covers the whole collection; a throw skips setTransactionSuccessful,
          // and endTransaction then rolls back every delete already done.
          __deletionAdapterOfDetectedActivity2.handleMultiple(detectedActivities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<UserActivityEntity>> getUnuploaded() {

    // Reads only rows flagged with upload = 1 by markUploaded.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_activity WHERE upload = 1", 0);
    return RxRoom.createSingle(new Callable() {

      public Object call() throws Exception {

        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
          final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(cursor, "activityType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "recordedTimestamp");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(cursor, "confidence");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(cursor, "upload");
          final List<UserActivityEntity> _result = new ArrayList<UserActivityEntity>(cursor.getCount());
          while(cursor.moveToNext()) {

            final long _tmpStartTimestamp;
            _tmpStartTimestamp = cursor.getLong(_cursorIndexOfStartTimestamp);
            final ActivityType _tmpActivityType;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfActivityType);
            _tmpActivityType = ActivityType.fromType(_tmp);
            final long _tmpTimestamp;
            _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpConfidence;
            _tmpConfidence = cursor.getInt(_cursorIndexOfConfidence);
            // Arguments follow the constructor order: stored `timestamp`, type,
            // `recordedTimestamp`, confidence. The flag is set afterwards because the constructor
            // does not take it.
            final UserActivityEntity _tmpDetectedActivity2 = new UserActivityEntity(_tmpStartTimestamp,_tmpActivityType,_tmpTimestamp,_tmpConfidence);
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfUpload);
            _tmpDetectedActivity2.setSynced(_tmp_1 != 0);
            _result.add(_tmpDetectedActivity2);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // Returns the pooled query once the callable is collected.
      protected void finalize() {

        statement.release();
      }
    });
  }

  @Override
  public Single<Integer> markUploaded(final int maxUploadLimit, final long lastUploadTimestamp) {

    return Single.fromCallable(new Callable() {

      public Object call() throws Exception {

        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
        // The first placeholder is the timestamp bound and the second is the LIMIT. With limit 100
        // and 30 rows at or before the bound, all 30 are flagged and the Single emits 30.
        _stmt.bindLong(1, lastUploadTimestamp);
        _stmt.bindLong(2, maxUploadLimit);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Returned in finally after the transaction ends, so the statement can be reused even
          // after a failure.
          __preparedStmtOfMarkUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insert(final UserActivityEntity detectedActivity) {

    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          // Even a single insert gets its own transaction, which commits only if
          // setTransactionSuccessful is reached.
          __insertionAdapterOfDetectedActivity2.insert(detectedActivity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
