/*
 * Stores battery level readings and battery state readings in two SQLite tables through Room, and
 * exposes each operation as a lazy RxJava Single or Completable. The constructor builds an insert
 * adapter, a delete adapter and an update statement for each table, all tied to the one
 * RoomDatabase. Each write method runs inside its own transaction, so a failure rolls back only
 * that call. Rows carry an upload column that the two mark methods set to 1, and the two list
 * methods return only rows where it is 1, so a list holds exactly the rows marked earlier.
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

import com.cyletec.BatteryEvent;
import com.cyletec.BatteryStateRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The anonymous Callables are raw types, so passing them where Single and Completable expect typed
 * callables produces unchecked conversions that this annotation silences.
 */
@SuppressWarnings("unchecked")
public final class BatteryDaoImpl implements BatteryDao {

  /**
   * Every adapter, shared statement and transaction below uses this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BatteryEvent> __insertionAdapterOfBatteryEvent;

  private final EntityInsertionAdapter<BatteryStateRecord> __insertionAdapterOfBatteryStateRecord;

  private final EntityDeletionOrUpdateAdapter<BatteryEvent> __deletionAdapterOfBatteryEvent;

  private final EntityDeletionOrUpdateAdapter<BatteryStateRecord> __deletionAdapterOfBatteryStateRecord;

  private final SharedSQLiteStatement __preparedStmtOfMarkLevelsUploaded;

  private final SharedSQLiteStatement __preparedStmtOfMarkStatusesUploaded;

  public BatteryDaoImpl(RoomDatabase __db) {

    this.__db = __db;

    // Because the insert uses INSERT OR IGNORE, a row that would violate a table constraint is
    // skipped and the call still completes normally instead of failing.
    this.__insertionAdapterOfBatteryEvent = new EntityInsertionAdapter<BatteryEvent>(__db) {

      public String createQuery() {

        return "INSERT OR IGNORE INTO `battery_level` (`timestamp`,`level`,`upload`) VALUES (?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, BatteryEvent value) {

        stmt.bindLong(1, value.getTimestamp());

        // The float level is stored as a double, and getUnuploadedLevels reads it back with
        // getFloat.
        stmt.bindDouble(2, value.getBatteryLevel());

        final int _tmp;
        // The boolean is stored as 1 or 0, and the read path treats any nonzero value as true.
        _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__insertionAdapterOfBatteryStateRecord = new EntityInsertionAdapter<BatteryStateRecord>(__db) {

      public String createQuery() {

        return "INSERT OR IGNORE INTO `battery_status` (`timestamp`,`state`,`upload`) VALUES (?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, BatteryStateRecord value) {

        stmt.bindLong(1, value.getTimestamp());

        stmt.bindLong(2, value.getBatteryState());

        final int _tmp;
        _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // The delete matches on timestamp alone, so the level values in the passed objects play no
    // part in which rows are removed.
    this.__deletionAdapterOfBatteryEvent = new EntityDeletionOrUpdateAdapter<BatteryEvent>(__db) {

      public String createQuery() {

        return "DELETE FROM `battery_level` WHERE `timestamp` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, BatteryEvent value) {

        stmt.bindLong(1, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfBatteryStateRecord = new EntityDeletionOrUpdateAdapter<BatteryStateRecord>(__db) {

      public String createQuery() {

        return "DELETE FROM `battery_status` WHERE `timestamp` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, BatteryStateRecord value) {

        stmt.bindLong(1, value.getTimestamp());
      }
    };
    // Placeholder 1 is the timestamp cutoff and placeholder 2 is the LIMIT. This is why the mark
    // methods bind lastUploadTimestamp first, even though it is their second parameter.
    this.__preparedStmtOfMarkLevelsUploaded = new SharedSQLiteStatement(__db) {

      public String createQuery() {

        return "UPDATE battery_level SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM battery_level WHERE timestamp <= ? LIMIT ?)";
      }
    };
    this.__preparedStmtOfMarkStatusesUploaded = new SharedSQLiteStatement(__db) {

      public String createQuery() {

        return "UPDATE battery_status SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM battery_status WHERE timestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public Single<List<BatteryEvent>> getUnuploadedLevels() {

    // The query is acquired when this method is called, not when the Single is subscribed, so
    // every subscription to the returned Single shares this one query object. It takes no bound
    // arguments because its filter is a literal.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM battery_level WHERE upload = 1", 0);
    // The callable runs on each subscription. It always returns a list, so an empty result emits
    // an empty list rather than an error.
    return RxRoom.createSingle(new Callable() {

      public Object call() throws Exception {

        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          // If a column is missing from the result, this throws and the Single fails.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
          final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(cursor, "level");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(cursor, "upload");
          // The list is pre-sized to the row count, so it does not need to grow while rows are
          // added.
          final List<BatteryEvent> _result = new ArrayList<BatteryEvent>(cursor.getCount());
          while(cursor.moveToNext()) {

            final long _tmpTimestamp;
            _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
            final float _tmpBatteryLevel;
            _tmpBatteryLevel = cursor.getFloat(_cursorIndexOfBatteryLevel);
            // The upload flag is not a constructor argument, so it is applied after the object is
            // built. Every row this query returns has upload = 1, so the flag comes back as true.
            final BatteryEvent _tmpBatteryEvent = new BatteryEvent(_tmpTimestamp,_tmpBatteryLevel);
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfUpload);
            _tmpBatteryEvent.setSynced(_tmp != 0);
            _result.add(_tmpBatteryEvent);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when mapping a row throws.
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
  public Single<List<BatteryStateRecord>> getUnuploadedStatuses() {

    // This works the same way as getUnuploadedLevels, but over battery_status. The state is read
    // as an int rather than a float.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM battery_status WHERE upload = 1", 0);
    return RxRoom.createSingle(new Callable() {

      public Object call() throws Exception {

        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(cursor, "upload");
          final List<BatteryStateRecord> _result = new ArrayList<BatteryStateRecord>(cursor.getCount());
          while(cursor.moveToNext()) {

            final long _tmpTimestamp;
            _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpState;
            _tmpState = cursor.getInt(_cursorIndexOfState);
            final BatteryStateRecord _tmpBatteryStateRecord = new BatteryStateRecord(_tmpTimestamp,_tmpState);
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfUpload);
            _tmpBatteryStateRecord.setSynced(_tmp != 0);
            _result.add(_tmpBatteryStateRecord);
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
  public Completable deleteBatteryStatuses(final Collection<BatteryStateRecord> batteryStateRecords) {

    // Nothing runs until the Completable is subscribed, and each subscription deletes again.
    // handleMultiple runs the DELETE once per record inside one transaction. If any deletion
    // throws before setTransactionSuccessful, endTransaction rolls them all back. An empty
    // collection commits without changing anything.
    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          __deletionAdapterOfBatteryStateRecord.handleMultiple(batteryStateRecords);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteBatteryLevels(final Collection<BatteryEvent> batteryLevels) {

    // This follows the same single-transaction pattern as deleteBatteryStatuses, matching
    // battery_level rows by timestamp.
    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          __deletionAdapterOfBatteryEvent.handleMultiple(batteryLevels);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertBatteryStatus(final BatteryStateRecord batteryStateRecord) {

    // The single insert is still wrapped in a transaction. A row ignored by OR IGNORE counts as
    // success.
    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          __insertionAdapterOfBatteryStateRecord.insert(batteryStateRecord);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> markLevelsUploaded(final int maxUploadLimit, final long lastUploadTimestamp) {

    // Example: markLevelsUploaded(50, 1000) binds 1000 as the cutoff and 50 as the limit. It sets
    // upload to 1 on up to 50 rows whose timestamp is at or before 1000, then emits how many rows
    // changed. A limit of 0 changes nothing and emits 0.
    return Single.fromCallable(new Callable() {

      public Object call() throws Exception {

        // The shared compiled statement is borrowed here and must be handed back through release.
        // The finally block below does this even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkLevelsUploaded.acquire();
        _stmt.bindLong(1, lastUploadTimestamp);
        _stmt.bindLong(2, maxUploadLimit);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of affected rows, and that count is boxed into
          // the Integer the Single emits.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // The transaction is ended before the statement is returned for reuse. Both steps happen
          // on success and on failure.
          __db.endTransaction();
          __preparedStmtOfMarkLevelsUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> markStatusesUploaded(final int maxUploadLimit, final long lastUploadTimestamp) {

    // This mirrors markLevelsUploaded for battery_status, with the same parameter binding order.
    return Single.fromCallable(new Callable() {

      public Object call() throws Exception {

        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkStatusesUploaded.acquire();
        _stmt.bindLong(1, lastUploadTimestamp);
        _stmt.bindLong(2, maxUploadLimit);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkStatusesUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertBatteryLevel(final BatteryEvent batteryEvent) {

    // Each subscription inserts the same event again. Under OR IGNORE, a repeat that conflicts on
    // a constraint is dropped without error.
    return Completable.fromCallable(new Callable() {

      public Object call() throws Exception {

        __db.beginTransaction();
        try {
          __insertionAdapterOfBatteryEvent.insert(batteryEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
