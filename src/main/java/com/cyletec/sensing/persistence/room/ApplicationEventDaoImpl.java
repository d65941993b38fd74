package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.TimedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over application_event (timestamp, event, upload).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationEventDaoImpl implements ApplicationEventDao {

  private final androidx.room.k_2 database;

  private final androidx.room.d_2<TimedEvent> insertAdapter;

  private final androidx.room.c_2<TimedEvent> deleteAdapter;

  private final androidx.room.r updateStatement;

  public ApplicationEventDaoImpl(androidx.room.k_2 database) {

    this.database = database;
    // INSERT OR IGNORE drops a conflicting row without raising an error.
    insertAdapter = new androidx.room.d_2<TimedEvent>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `application_event` (`timestamp`,`event`,`upload`) VALUES (?,?,?)";
      }

      @Override
      public void bind(c.s.a.f_2 stmt, TimedEvent value) {
        stmt.bindLong(1, value.getTimestamp());
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        // Stored as 0/1. Any nonzero value reads back as true.
        stmt.bindLong(3, value.getSynced() ? 1 : 0);
      }
    };

    // Rows match on timestamp alone, so every row with that timestamp is removed.
    deleteAdapter = new androidx.room.c_2<TimedEvent>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `application_event` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(c.s.a.f_2 statement, TimedEvent value) {
        statement.bindLong(1, value.getTimestamp());
      }
    };

    // The subquery picks at most ?2 timestamps that are <= ?1. Rows sharing a picked timestamp are
    // all marked. Example: limit 1 with two rows at 100 marks both.
    updateStatement = new androidx.room.r(database) {
      @Override
      public String createQuery() {
        return "UPDATE application_event SET upload = 1 WHERE timestamp IN (SELECT timestamp "
            + "FROM application_event WHERE timestamp <= ? LIMIT ?)";
      }
    };
  }

  @Override
  public g.a.c_2 insert(TimedEvent record) {
    // Each insert runs in its own transaction and is rolled back if insert throws.
    return g.a.c_2.b(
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
  public g.a.c_2 insertAll(Collection<TimedEvent> items) {
    // All items share one transaction, so a failure leaves none of them changed.
    return g.a.c_2.b(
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
  public g.a.e0<List<TimedEvent>> getPendingUploads() {
    final androidx.room.n_2 statement = androidx.room.n_2.b("SELECT * FROM application_event WHERE upload = 1", 0);
    return androidx.room.o.a(new Callable<List<TimedEvent>>() {
      @Override
      public List<TimedEvent> call() throws Exception {
        final Cursor cursor = androidx.room.u.c_2.a(database, statement, false, null);
        try {
          // Indices are looked up by column name, so they do not depend on the column order of
          // SELECT *.
          final int timestampIndex = androidx.room.u.b_2.b(cursor, "timestamp");
          final int eventIndex = androidx.room.u.b_2.b(cursor, "event");
          final int uploadIndex = androidx.room.u.b_2.b(cursor, "upload");
          final List<TimedEvent> result = new ArrayList<TimedEvent>(cursor.getCount());
          while (cursor.moveToNext()) {
            final TimedEvent item;

            final long timestamp = cursor.getLong(timestampIndex);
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
        statement.c();
      }
    });
  }

  @Override
  public g.a.e0<Integer> markUploaded(final int limit, final long since) {
    // since binds ?1 and limit binds ?2. The result is the number of updated rows.
    return g.a.e0.c(() -> {
      final c.s.a.f_2 statement = updateStatement.acquire();
      int index = 1;
      statement.bindLong(index, since);
      index = 2;
      statement.bindLong(index, limit);
      database.beginTransaction();
      try {
        final Integer result = statement.executeUpdateDelete();
        database.setTransactionSuccessful();
        return result;
      } finally {
        database.endTransaction();
        // The statement is released after the transaction ends, on every path.
        updateStatement.release(statement);
      }
    });
  }
}
