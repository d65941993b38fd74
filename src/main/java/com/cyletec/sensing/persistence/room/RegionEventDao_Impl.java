/*
 * Persists GeofenceEvent rows in the region_event table with Room and exposes each operation as an
 * RxJava Completable or Single that runs only when subscribed. Insert and delete adapters and one
 * shared UPDATE statement are built once in the constructor and reused by every call. Writes run
 * in a transaction closed in a finally block, so a failing batch leaves the table unchanged.
 * markScansUploaded flags a bounded batch with upload = 1, and getPendingScans reads back only
 * flagged rows, turning the stored transition name back into a GeofenceTransition.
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

import com.cyletec.GeofenceEvent;
import com.cyletec.GeofenceTransition;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegionEventDao_Impl implements BeaconScanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceEvent> __insertionAdapterOfGeofenceEvent;

  private final EntityDeletionOrUpdateAdapter<GeofenceEvent> __deletionAdapterOfGeofenceEvent;

  private final SharedSQLiteStatement __preparedStmtOfMarkScansUploaded;

  public RegionEventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEvent = new EntityInsertionAdapter<GeofenceEvent>(__db) {
      @Override
      public String createQuery() {
        // All eight columns are bound by position; OR IGNORE skips, without error, any event that
        // clashes with an existing key or constraint, so the rest of the batch is still inserted.
        return "INSERT OR IGNORE INTO `region_event` (`timestamp`,`geofenceId`,`latitude`,`longitude`,`radius`,`eventType`,`type`,`upload`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeofenceEvent value) {
        statement.bindLong(1, value.getTimestamp());
        if (value.getPlaceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPlaceId());
        }
        statement.bindDouble(3, value.getLatitude());
        statement.bindDouble(4, value.getLongitude());
        statement.bindDouble(5, value.getRadius());
        final GeofenceTransition _eventType = value.getEventType();
        final String _tmp;
        // The transition is stored as its enum constant name, which getPendingScans turns back
        // into the enum; a null transition is stored as NULL.
        _tmp = _eventType != null ? _eventType.name() : null;
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (value.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getType());
        }
        final int _tmp_1;
        _tmp_1 = value.getSynced() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
      }
    };
    this.__deletionAdapterOfGeofenceEvent = new EntityDeletionOrUpdateAdapter<GeofenceEvent>(__db) {
      @Override
      public String createQuery() {
        // Matches on the pair timestamp and geofenceId, so every stored row with that pair is
        // removed.
        return "DELETE FROM `region_event` WHERE `timestamp` = ? AND `geofenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeofenceEvent value) {
        statement.bindLong(1, value.getTimestamp());
        if (value.getPlaceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPlaceId());
        }
      }
    };
    this.__preparedStmtOfMarkScansUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are picked by rowid: at most the bound limit of rows at or before the cutoff.
        // Without ORDER BY, SQLite chooses which qualifying rows fill the limit, and rows already
        // flagged count toward it.
        final String _query = "UPDATE region_event SET upload = 1 WHERE rowid IN (SELECT rowid FROM region_event WHERE timestamp <= ? LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Completable insertScans(final Collection<GeofenceEvent> geofenceEvent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole Collection goes in within one transaction, so all rows that are not ignored
          // commit together or none do.
          __insertionAdapterOfGeofenceEvent.insert(geofenceEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteScans(final Collection<GeofenceEvent> geofenceEvent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per event; an event with no matching row changes
          // nothing.
          __deletionAdapterOfGeofenceEvent.handleMultiple(geofenceEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> markScansUploaded(final int limit, final long timestamp) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Bound before the transaction opens and released in finally, so the statement returns to
        // the shared slot even if the update fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkScansUploaded.acquire();
        _stmt.bindLong(1, timestamp);
        _stmt.bindLong(2, limit);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkScansUploaded.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<GeofenceEvent>> getPendingScans() {
    final String _sql = "SELECT * FROM region_event WHERE upload = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<GeofenceEvent>>() {
      @Override
      public List<GeofenceEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // If any of these columns is missing, getColumnIndexOrThrow throws and the Single fails
          // before any row is read.
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final List<GeofenceEvent> _result = new ArrayList<GeofenceEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GeofenceEvent _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpPlaceId;
            _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final float _tmpRadius;
            // radius is written with bindDouble but read back as a float.
            _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
            final GeofenceTransition _tmpEventType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfEventType);
            // Upper-casing with Locale.ROOT keeps the conversion independent of the device
            // language; text that matches no constant makes valueOf throw
            // IllegalArgumentException, which fails the whole Single.
            _tmpEventType = _tmp != null ? GeofenceTransition.valueOf(_tmp.toUpperCase(Locale.ROOT)) : null;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            // The argument order differs from the column order: type comes before eventType, and
            // the coordinates and radius come last.
            _item = new GeofenceEvent(_tmpTimestamp, _tmpPlaceId, _tmpType, _tmpEventType, _tmpLatitude, _tmpLongitude, _tmpRadius);
            final boolean _tmpSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
            // Any nonzero upload value means synced; it is applied through setSynced because the
            // constructor call carries no such flag.
            _tmpSynced = _tmp_1 != 0;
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
        // The pooled query is released only when this callable is finalized, not after each run.
        _statement.release();
      }
    });
  }
}
