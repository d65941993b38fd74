/*
 * Stores pedometer records in the `pedometer` table through Room, wrapping each operation in an
 * RxJava Completable or Single that runs only when subscribed. Records enter through insertAll.
 * markUploaded sets the upload flag on rows ending at or below a bound, getUnuploaded reads back
 * the rows carrying that flag, and deleteAll removes records by startTimestamp. Each write runs
 * inside one database transaction, so a failure leaves the table as it was.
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

import com.cyletec.PedometerRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

@SuppressWarnings("unchecked")
public final class PedometerDaoImpl implements PedometerDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PedometerRecord> __insertionAdapterOfPedometerRecord;

  private final EntityDeletionOrUpdateAdapter<PedometerRecord> __deletionAdapterOfPedometerRecord;

  /**
   * Compiled once and shared between calls; acquire hands the statement out and release returns
   * it, so each use must pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  public PedometerDaoImpl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfPedometerRecord = new EntityInsertionAdapter<PedometerRecord>(__db) {

      public String createQuery() {

        // OR IGNORE skips a row that hits a key or uniqueness conflict without raising an error,
        // so re-inserting a stored record leaves it, upload flag included, unchanged.
        return "INSERT OR IGNORE INTO `pedometer` (`startTimestamp`,`endTimestamp`,`steps`,`upload`) VALUES (?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, PedometerRecord value) {

        stmt.bindLong(1, value.getStartTimestamp());

        stmt.bindLong(2, value.getEndTimestamp());

        stmt.bindLong(3, value.getSteps());

        final int _tmp;
        // SQLite has no boolean type, so synced is written as 1 or 0; getUnuploaded turns any
        // nonzero value back into true.
        _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfPedometerRecord = new EntityDeletionOrUpdateAdapter<PedometerRecord>(__db) {

      public String createQuery() {

        // Only startTimestamp identifies the row, so a record deletes the stored row with the same
        // start time even if its other fields differ.
        return "DELETE FROM `pedometer` WHERE `startTimestamp` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, PedometerRecord value) {

        stmt.bindLong(1, value.getStartTimestamp());
      }
    };
    // The subquery picks at most LIMIT rows ending at or below the bound, with no ORDER BY, by
    // their startTimestamp key, so rows sharing an endTimestamp count one by one. A negative limit
    // means no cap in SQLite.
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {

      public String createQuery() {

        return "UPDATE pedometer SET upload = 1 WHERE startTimestamp IN (SELECT startTimestamp FROM pedometer WHERE endTimestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public Completable deleteAll(final Collection<PedometerRecord> records) {

    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          // All deletions share the transaction: if one throws, endTransaction runs without
          // setTransactionSuccessful and rolls back every delete. An empty collection commits
          // nothing.
          __deletionAdapterOfPedometerRecord.handleMultiple(records);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<PedometerRecord>> getUnuploaded() {

    // Selects rows whose upload flag is 1, the ones flagged by markUploaded; the query takes no
    // arguments.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM pedometer WHERE upload = 1", 0);
    return RxRoom.createSingle(new Callable() {

      public Object call() throws Exception {

        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // instead of reading the wrong one.
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "startTimestamp");
          final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "endTimestamp");
          final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(cursor, "upload");
          final List<PedometerRecord> _result = new ArrayList<PedometerRecord>(cursor.getCount());
          while(cursor.moveToNext()) {

            final long _tmpStartTimestamp;
            _tmpStartTimestamp = cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = cursor.getLong(_cursorIndexOfEndTimestamp);
            final int _tmpSteps;
            _tmpSteps = cursor.getInt(_cursorIndexOfSteps);
            final PedometerRecord _tmpPedometerRecord = new PedometerRecord(_tmpStartTimestamp,_tmpEndTimestamp,_tmpSteps);
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfUpload);
            _tmpPedometerRecord.setSynced(_tmp != 0);
            _result.add(_tmpPedometerRecord);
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
        // Binds follow the placeholders: first the endTimestamp bound, then the LIMIT. With limit
        // 2 and three rows ending at or before the bound, two rows are flagged and the Single
        // emits 2.
        _stmt.bindLong(1, lastUploadTimestamp);
        _stmt.bindLong(2, maxUploadLimit);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released in finally so the shared statement goes back even when the update throws.
          __preparedStmtOfMarkUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertAll(final Collection<PedometerRecord> records) {

    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          // One transaction for the whole batch, so a failure partway undoes the rows already
          // inserted.
          __insertionAdapterOfPedometerRecord.insert(records);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
