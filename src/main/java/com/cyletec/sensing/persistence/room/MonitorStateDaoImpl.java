/*
 * Room access for the monitor_state table, which logs each monitor's state with an upload flag.
 * insert and insertAll build deferred Completables that run their adapter inside one transaction.
 * findAll reads the rows whose flag is set, and countSince sets the flag on a bounded set of older
 * rows. The adapters and the shared update statement are built once in the constructor and reused
 * by every call.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.SensorStatus;
import com.cyletec.ServiceState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitorStateDaoImpl implements SampleDao {

  private final androidx.room.RoomDatabase database;

  // Binds a SensorStatus to the five columns in order. OR IGNORE means a row that breaks a unique
  // or primary-key constraint is skipped silently instead of failing the insert.
  private final androidx.room.EntityInsertionAdapter<SensorStatus> insertAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter<SensorStatus> deleteAdapter;

  private final androidx.room.SharedSQLiteStatement updateStatement;

  public MonitorStateDaoImpl(androidx.room.RoomDatabase database) {

    this.database = database;
    insertAdapter = new androidx.room.EntityInsertionAdapter<SensorStatus>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `monitor_state` (`timestamp`,`monitor`,`state`,`reason`,`upload`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SensorStatus value) {

        // Column 1 takes the start time. A null sensor or reason is bound as SQL NULL rather than
        // failing the bind.
        statement.bindLong(1, value.getStartedAt());
        if (value.getSensor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSensor());
        }

        // The state is stored by enum name and read back with valueOf, so renaming a ServiceState
        // constant breaks stored rows.
        String state = value.getActive() != null ? value.getActive().name() : null;
        if (state == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, state);
        }

        if (value.getReason() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getReason());
        }

        // The boolean is stored as 1 or 0, and findAll turns it back with != 0.
        statement.bindLong(5, value.getSynced() ? 1 : 0);
      }
    };

    deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<SensorStatus>(database) {
      @Override
      public String createQuery() {
        // Rows are matched on timestamp and monitor together.
        return "DELETE FROM `monitor_state` WHERE `timestamp` = ? AND `monitor` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SensorStatus value) {
        statement.bindLong(1, value.getStartedAt());

        if (value.getSensor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSensor());
        }
      }
    };

    updateStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE monitor_state SET upload = 1 WHERE timestamp IN (SELECT timestamp FROM monitor_state WHERE timestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public io.reactivex.Completable insert(SensorStatus record) {
    // fromCallable defers the work, so each subscription opens its own transaction. If the insert
    // throws, endTransaction in the finally block rolls back, because setTransactionSuccessful was
    // never reached.
    return io.reactivex.Completable.fromCallable(
            () -> {
              database.beginTransaction();
              try {
                insertAdapter.insert(record);
                database.setTransactionSuccessful();
              } finally {
                database.endTransaction();
              }
              return null;
            });
  }

  @Override
  public io.reactivex.Completable insertAll(Collection<SensorStatus> items) {
    return io.reactivex.Completable.fromCallable(
            () -> {
              database.beginTransaction();
              try {
                deleteAdapter.handleMultiple(items);
                database.setTransactionSuccessful();
              } finally {
                database.endTransaction();
              }
              return null;
            });
  }

  @Override
  public io.reactivex.Single<List<SensorStatus>> findAll() {
    // The query has no bound arguments. The pooled statement is released in finalize, not after
    // one run, because the Single may be subscribed more than once.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM monitor_state WHERE upload = 1", 0);
    return androidx.room.RxRoom.createSingle(new Callable<List<SensorStatus>>() {
      @Override
      public List<SensorStatus> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMonitor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "monitor");
          final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfReason = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          // The list is presized to the cursor's row count.
          final List<SensorStatus> _result = new ArrayList<SensorStatus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpMonitor;
            _tmpMonitor = _cursor.getString(_cursorIndexOfMonitor);
            ServiceState _tmpState;

            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            // valueOf throws IllegalArgumentException for a name with no matching constant, which
            // fails the whole Single. A NULL column becomes a null state.
            _tmpState = _tmp != null ? ServiceState.valueOf(_tmp) : null;

            final String _tmpReason;
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
            final SensorStatus _item;
            _item = new SensorStatus(_tmpTimestamp, _tmpMonitor, _tmpState, _tmpReason);

            _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
            _result.add(_item);
          }

          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Single<Integer> countSince(final int size, final long currentTime) {
    // Binds currentTime as the upper timestamp bound and size as the LIMIT, runs the update in a
    // transaction and returns the number of rows changed. The outer filter matches by timestamp,
    // so every row sharing a chosen timestamp is updated. Example: with size 1 and two monitors
    // logged at timestamp 100, both rows get upload = 1 and 2 is returned.
    return io.reactivex.Single.fromCallable(() -> {
      final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, currentTime);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, size);
      database.beginTransaction();
      try {
        final Integer _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
        // Releasing in the finally block returns the shared statement for reuse even if the update
        // throws.
        updateStatement.release(_stmt);
      }
    });
  }
}
