/*
 * Room access for the sensing_trek table. On insert, StringSetConverter joins a TrekEntity's tag
 * set into one string column, and on read it splits the column back into a set. A set survives the
 * round trip only as far as joinSet and splitSet invert each other. insert and deleteAll are
 * deferred Completables that each run in their own transaction, and getAll reads every row. The
 * insert adapter and the delete statement are built once and reused.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import com.cyletec.TrekEntity;
import com.cyletec.StringSetConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensingTrekDaoImpl implements SensingTrekDao {

  private final androidx.room.RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter<TrekEntity> insertAdapter;

  private final androidx.room.SharedSQLiteStatement clearStatement;

  private final StringSetConverter converter = new StringSetConverter();

  public SensingTrekDaoImpl(androidx.room.RoomDatabase database) {

    this.database = database;
    insertAdapter = new androidx.room.EntityInsertionAdapter<TrekEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. The transaction then ends without being
        // marked successful, so nothing is written and the Completable errors.
        return "INSERT OR ABORT INTO `sensing_trek` (`timestamp`,`nodeId`,`monitoredIds`) VALUES (?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, TrekEntity value) {
        // The entity's name goes in nodeId and its tags in monitoredIds. A null name or a null
        // joined string is bound as SQL NULL.
        statement.bindLong(1, value.getTimestamp());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }

        final String tags = converter.joinSet(value.getTags());
        if (tags == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, tags);
        }
      }
    };

    clearStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM sensing_trek";
      }
    };
  }

  @Override
  public io.reactivex.Completable insert(TrekEntity record) {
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
  public io.reactivex.Completable deleteAll() {
    return io.reactivex.Completable.fromCallable(
            () -> {
              // The statement is acquired before the transaction and released in the finally
              // block, so it goes back for reuse even if the delete throws.
              final androidx.sqlite.db.SupportSQLiteStatement stmt = clearStatement.acquire();
              database.beginTransaction();
              try {
                // The query has no WHERE clause, so every trek row is removed.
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
  public io.reactivex.Single<List<TrekEntity>> getAll() {
    // No arguments are bound. finalize releases this pooled query once the callable is collected,
    // so the Single can be subscribed repeatedly.
    final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM sensing_trek", 0);
    return androidx.room.RxRoom.createSingle(new Callable<List<TrekEntity>>() {
      @Override
      public List<TrekEntity> call() throws Exception {
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
          final int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
          final int nodeIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "nodeId");
          final int monitoredIdsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitoredIds");
          final List<TrekEntity> result = new ArrayList<TrekEntity>(cursor.getCount());
          while (cursor.moveToNext()) {
            final TrekEntity item;
            final long ts = cursor.getLong(timestampIndex);
            final String name = cursor.getString(nodeIdIndex);
            final String strTags = cursor.getString(monitoredIdsIndex);
            // Each row is rebuilt from its timestamp, its nodeId as the name and the tag set split
            // from monitoredIds.
            final Set<String> tags = converter.splitSet(strTags);
            item = new TrekEntity(ts, name, tags);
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
}
