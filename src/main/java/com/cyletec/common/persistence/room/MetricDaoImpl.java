/*
 * Maps TrackedEvent objects to rows of the metric table and back, using a Room insertion adapter,
 * a shared delete statement and a select over the whole table. Inserts and the delete by id block
 * the calling thread, while getAllMetrics defers its query to subscription time. The id column and
 * the event's count field carry the same value on both paths: a count of zero writes NULL as the
 * id on insert, and reads copy the row id into the count.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;

import com.cyletec.Metric;
import com.cyletec.RoomTypeConverter;
import com.cyletec.StringMapJson;
import com.cyletec.TrackedEvent;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes run on the caller'MaybeSource thread, each inside its own transaction.
 */
public final class MetricDaoImpl implements MetricDao {
    private final androidx.room.RoomDatabase db;
    private final androidx.room.EntityInsertionAdapter<TrackedEvent> metricInsertionAdapter;
    private final androidx.room.SharedSQLiteStatement deleteMetricStatement;
    private final RoomTypeConverter metricTypeConverter = new RoomTypeConverter();

    public MetricDaoImpl(androidx.room.RoomDatabase database) {
        this.db = database;
        this.metricInsertionAdapter = new androidx.room.EntityInsertionAdapter<TrackedEvent>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL for a count of 0, so a new event with count 0 is
                // inserted with a NULL id. A count read back by getAllMetrics, say 7, writes id 7
                // again, and OR REPLACE resolves a clash with the existing row.
                return "INSERT OR REPLACE INTO `metric` (`id`,`type`,`value`,`name`,`timestamp`,`tags`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TrackedEvent value) {
                // Position 1 is the id column, and the count is bound here even when the event is
                // null.
                stmt.bindLong(1, value.getCount());
                Metric event = value.getEvent();
                if (event != null) {
                    // The enum constant's name is stored as text and turned back by
                    // Metric.MetricType.valueOf on read, so renaming a constant makes older rows
                    // fail to load.
                    String _tmp = event.getType().name();
                    if (_tmp == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, _tmp);
                    }
                    stmt.bindLong(3, event.getValue());
                    if (event.getMetric() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, event.getMetric());
                    }
                    stmt.bindLong(5, event.getTimestamp());
                    // The tags map is kept as one JSON string, which StringMapJson.fromJson
                    // decodes on read.
                    String _tmp2 = StringMapJson.toJson(event.getTags());
                    if (_tmp2 == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmp2);
                    }
                } else {
                    // A null event leaves every column except id NULL.
                    stmt.bindNull(2);
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                }
            }
        };
        this.deleteMetricStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM metric WHERE id = ?";
            }
        };
    }

    @Override
    public void deleteMetricById(int metricEntityId) {
        // Room throws IllegalStateException here when the call is made inside a suspending,
        // coroutine-based transaction; the check comes before the statement is acquired, so
        // nothing is held when it throws.
        this.db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteMetricStatement.acquire();
        _stmt.bindLong(1, metricEntityId);
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Release follows endTransaction in finally, so the shared compiled statement is
            // returned even when the delete throws.
            this.deleteMetricStatement.release(_stmt);
        }
    }

    @Override
    public void insertMetrics(TrackedEvent... metrics) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All events go in one transaction, so if any row fails, none of the batch is
            // committed.
            this.metricInsertionAdapter.insert(metrics);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Single<List<TrackedEvent>> getAllMetrics() {
        // Acquired when getAllMetrics is called, not on subscription, and released only in
        // finalize, so every subscription reruns this same query object.
        androidx.room.RoomSQLiteQuery _sql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM metric", 0);
        return androidx.room.RxRoom.createSingle(new Callable() {
            @Override
            public Object call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _sql, false, null);
                try {
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    int _cursorIndexOfMetric = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfTags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    List<TrackedEvent> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // valueOf throws IllegalArgumentException for an unknown type name, which
                        // ends the Single with an error.
                        TrackedEvent _item = new TrackedEvent(new Metric(_cursor.getString(_cursorIndexOfMetric), Metric.MetricType.valueOf(_cursor.getString(_cursorIndexOfType)), _cursor.getInt(_cursorIndexOfValue), _cursor.getLong(_cursorIndexOfTimestamp), StringMapJson.fromJson(_cursor.getString(_cursorIndexOfTags))));
                        // The row id becomes the event's count, matching the id binding in the
                        // insert adapter.
                        _item.setCount(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }
}
