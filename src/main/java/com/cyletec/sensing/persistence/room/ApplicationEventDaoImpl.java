/*
 * Room-style DAO for the application_event table. Each operation is built inside a deferred Rx
 * type, so nothing touches the database until it is subscribed, and each write runs in its own
 * transaction. Inserts ignore conflicting rows. insertAll removes rows matched on timestamp.
 * getPendingUploads rebuilds TimedEvent objects from rows whose upload flag is 1. markUploaded
 * sets that flag on a bounded set of rows at or below a timestamp and returns how many rows
 * changed.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.TimedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationEventDaoImpl implements ApplicationEventDao {

  private final androidx.room.RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter<TimedEvent> insertAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter<TimedEvent> deleteAdapter;

  private final androidx.room.SharedSQLiteStatement updateStatement;

  public ApplicationEventDaoImpl(androidx.room.RoomDatabase database) {

    this.database = database;
    insertAdapter = new androidx.room.EntityInsertionAdapter<TimedEvent>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE skips, without an error, a row that would break a uniqueness constraint.
        return "INSERT OR IGNORE INTO `application_event` (`timestamp`,`event`,`upload`) VALUES (?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TimedEvent value) {
        stmt.bindLong(1, value.getTimestamp());
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        // The boolean is stored as 1 or 0 and read back with a nonzero test.
        stmt.bindLong(3, value.getSynced() ? 1 : 0);
      }
    };

    deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<TimedEvent>(database) {
      @Override
      public String createQuery() {
        // Matches on timestamp alone, so every row sharing an item's timestamp is removed.
        return "DELETE FROM `application_event` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, TimedEvent value) {
        statement.bindLong(1, value.getTimestamp());
      }
    };

    updateStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The subquery has no ORDER BY, so SQLite chooses which matching rows fill the limit. IN
        // then matches every row with a chosen timestamp, so duplicate timestamps can flag more
        // than limit rows. Example: limit 50 with three rows at one chosen timestamp can update
        // 52.
        return "UPDATE application_event SET upload = 1 WHERE timestamp IN (SELECT timestamp "
            + "FROM application_event WHERE timestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public io.reactivex.Completable insert(TimedEvent record) {
    return io.reactivex.Completable.fromCallable(
            () -> {
              // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
              // finally rolls back.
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
  public io.reactivex.Completable insertAll(Collection<TimedEvent> items) {
    return io.reactivex.Completable.fromCallable(
            () -> {
              database.beginTransaction();
              try {
                // One transaction for the whole collection: a failure part way rolls back every
                // deletion, and an empty collection commits with no change.
                deleteAdapter.handleMultiple(items);
                database.setTransactionSuccessful();
              } finally {
                database.endTransaction();
              }
              return null;
            });
  }

  @Override
  public io.reactivex.Single<List<TimedEvent>> getPendingUploads() {
    // The query has no arguments; it is released only when the Callable below is finalized.
    final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM application_event WHERE upload = 1", 0);
    return androidx.room.RxRoom.createSingle(new Callable<List<TimedEvent>>() {
      @Override
      public List<TimedEvent> call() throws Exception {
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
          final int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
          final int eventIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "event");
          final int uploadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "upload");
          // The cursor count presizes the list; an empty table yields an empty list.
          final List<TimedEvent> result = new ArrayList<TimedEvent>(cursor.getCount());
          while (cursor.moveToNext()) {
            final TimedEvent item;

            final long timestamp = cursor.getLong(timestampIndex);
            // Can be null when the event column is NULL.
            final String event = cursor.getString(eventIndex);
            item = new TimedEvent(timestamp, event);

            item.setSynced(cursor.getInt(uploadIndex) != 0);
            result.add(item);
          }

          return result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Single<Integer> markUploaded(final int limit, final long since) {
    return io.reactivex.Single.fromCallable(() -> {
      // The shared statement is acquired per call and released in finally, so it returns to the
      // pool even when the update fails.
      final androidx.sqlite.db.SupportSQLiteStatement statement = updateStatement.acquire();
      int index = 1;
      // Binding order follows the SQL: since fills the timestamp bound and limit fills LIMIT.
      statement.bindLong(index, since);
      index = 2;
      statement.bindLong(index, limit);
      database.beginTransaction();
      try {
        // Returns the count of rows changed, which is not necessarily capped at limit.
        final Integer result = statement.executeUpdateDelete();
        database.setTransactionSuccessful();
        return result;
      } finally {
        database.endTransaction();
        updateStatement.release(statement);
      }
    });
  }
}
