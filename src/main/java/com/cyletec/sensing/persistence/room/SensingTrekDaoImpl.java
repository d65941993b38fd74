package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.TrackedEvent2;
import com.cyletec.StringSetConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO over sensing_trek. StringSetConverter stores the tag set as one string column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SensingTrekDaoImpl implements SensingTrekDao {

  private final androidx.room.k_2 database;

  private final androidx.room.d_2<TrackedEvent2> insertAdapter;

  private final androidx.room.r clearStatement;

  private final StringSetConverter converter = new StringSetConverter();

  public SensingTrekDaoImpl(androidx.room.k_2 database) {

    this.database = database;
    insertAdapter = new androidx.room.d_2<TrackedEvent2>(database) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting insert throw, and the surrounding transaction is
        // rolled back.
        return "INSERT OR ABORT INTO `sensing_trek` (`timestamp`,`nodeId`,`monitoredIds`) VALUES (?,?,?)";
      }

      @Override
      public void bind(c.s.a.f_2 statement, TrackedEvent2 value) {
        statement.bindLong(1, value.getTimestamp());
        // getName is stored in the nodeId column and getTags in monitoredIds.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }

        // joinSet here and splitSet in getAll must stay inverse to each other. A null join result
        // is stored as NULL.
        final String tags = converter.joinSet(value.getTags());
        if (tags == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, tags);
        }
      }
    };

    clearStatement = new androidx.room.r(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        return "DELETE FROM sensing_trek";
      }
    };
  }

  @Override
  public g.a.c_2 insert(TrackedEvent2 record) {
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
  public g.a.c_2 deleteAll() {
    return g.a.c_2.b(
            () -> {
              // Acquired before the transaction starts and released in finally after it ends.
              final c.s.a.f_2 stmt = clearStatement.acquire();
              database.beginTransaction();
              try {
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
              } finally {
                database.endTransaction();
                clearStatement.release(stmt);
              }
              return null;
            });
  }

  @Override
  public g.a.e0<List<TrackedEvent2>> getAll() {
    final androidx.room.n_2 statement = androidx.room.n_2.b("SELECT * FROM sensing_trek", 0);
    return androidx.room.o.a(new Callable<List<TrackedEvent2>>() {
      @Override
      public List<TrackedEvent2> call() throws Exception {
        final Cursor cursor = androidx.room.u.c_2.a(database, statement, false, null);
        try {
          final int timestampIndex = androidx.room.u.b_2.b(cursor, "timestamp");
          final int nodeIdIndex = androidx.room.u.b_2.b(cursor, "nodeId");
          final int monitoredIdsIndex = androidx.room.u.b_2.b(cursor, "monitoredIds");
          final List<TrackedEvent2> result = new ArrayList<TrackedEvent2>(cursor.getCount());
          while (cursor.moveToNext()) {
            final TrackedEvent2 item;
            final long ts = cursor.getLong(timestampIndex);
            final String name = cursor.getString(nodeIdIndex);
            final String strTags = cursor.getString(monitoredIdsIndex);
            // splitSet receives null when the monitoredIds column is NULL.
            final Set<String> tags = converter.splitSet(strTags);
            item = new TrackedEvent2(ts, name, tags);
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
}
