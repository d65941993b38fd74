/*
 * Implements BookmarkDao over a Room database with hand-written SQL against the journey_bookmark,
 * journey_intent_bookmark and synced tables. The constructor builds reusable insertion adapters
 * and shared update and delete statements once. Write methods wrap these in
 * Completable.fromCallable, bind their arguments, and run them inside a begin, successful, end
 * transaction, so a failure rolls back. Read methods bind a RoomSQLiteQuery up front and map
 * cursor rows into BookmarkData or JourneyBookmarkRequest. They release the query only when the
 * callable is finalized, so the same bound query reruns on each subscription. Nothing touches the
 * database until the returned Rx type is subscribed.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.BookmarkData;
import com.cyletec.JourneyBookmarkRequest;
import com.cyletec.JsonMapper;
import com.cyletec.OriginParser;
import com.cyletec.StringHolder;
import com.cyletec.model.domain.bookmark.Origin;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkDaoImpl implements BookmarkDao {

    /**
     * Every transaction and query in this class goes through this one handle, and the adapters and
     * shared statements below are bound to it as well.
     */
    private final RoomDatabase database;
    /**
     * Each insertion adapter compiles one INSERT OR REPLACE and binds an entity's values to its
     * placeholders in order.
     */
    private final EntityInsertionAdapter<JourneyBookmarkRequest> journeyBookmarkInsertionAdapter;
    private final EntityInsertionAdapter<BookmarkData> intentBookmarkInsertionAdapter;
    private final EntityInsertionAdapter<StringHolder> syncedInsertionAdapter;
    /**
     * Each shared statement caches one compiled SQL statement; callers acquire it, bind, execute
     * and then release it so the cache can be reused.
     */
    private final SharedSQLiteStatement softDeleteJourneyStatement;
    private final SharedSQLiteStatement softDeleteIntentStatement;
    private final SharedSQLiteStatement deleteJourneyStatement;
    private final SharedSQLiteStatement deleteIntentStatement;
    private final SharedSQLiteStatement updateInvalidationStatement;
    private final SharedSQLiteStatement markOrphansStatement;

    public BookmarkDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds id, journeyId and the deleted flag to placeholders 1 to 3; a null id or journeyId
        // becomes SQL NULL, and deleted is stored as 1 or 0.
        this.journeyBookmarkInsertionAdapter = new EntityInsertionAdapter<JourneyBookmarkRequest>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, JourneyBookmarkRequest entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getJourneyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getJourneyId());
                }
                statement.bindLong(3, entity.isDeleted() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary key is replaced by
                // this one instead of failing the insert.
                return "INSERT OR REPLACE INTO `journey_bookmark` (`id`,`journeyId`,`deleted`) VALUES (?,?,?)";
            }
        };
        // Binds six values in the column order of the query below; each null string becomes SQL
        // NULL rather than throwing.
        this.intentBookmarkInsertionAdapter = new EntityInsertionAdapter<BookmarkData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BookmarkData entity) {
                if (entity.getLabel() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLabel());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDescription());
                }
                final Origin _tmpOrigin = entity.getOrigin();
                // Origin is stored by its enum constant name, so renaming a constant changes what
                // is written and what OriginParser.parseOrigin later gets back on read.
                String _tmp = _tmpOrigin == null ? null : _tmpOrigin.name();
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // Booleans are stored as integers, 1 for true and 0 for false; the readers map any
                // non-zero value back to true.
                statement.bindLong(4, entity.isPinned() ? 1L : 0L);
                statement.bindLong(5, entity.isArchived() ? 1L : 0L);
                // This is the same toJson form that getIntentBookmarksNotInvalidatedSince and
                // updateInvalidation bind, so stored and compared dates stay in one string form.
                String _tmp_1 = JsonMapper.toJson(entity.getDate());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `journey_intent_bookmark` (`id`,`intentId`,`origin`,`deleted`,`invalidated`,`lastInvalidatedDate`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Each StringHolder becomes one row in synced, with a null value bound as SQL NULL;
        // isNotSynced later checks for a value here.
        this.syncedInsertionAdapter = new EntityInsertionAdapter<StringHolder>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StringHolder entity) {
                if (entity.getValue() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getValue());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `synced` (`data`) VALUES (?)";
            }
        };
        // A soft delete only flips deleted to 1. The row stays, hidden from the deleted = 0 reads,
        // until deleteJourneyBookmark removes it.
        this.softDeleteJourneyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE journey_bookmark SET deleted = 1 WHERE id = ?";
                return query;
            }
        };
        this.softDeleteIntentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE journey_intent_bookmark SET deleted = 1 WHERE id = ?";
                return query;
            }
        };
        // The hard deletes remove the row outright, unlike the soft-delete statements above.
        this.deleteJourneyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM journey_bookmark WHERE id = ?";
                return query;
            }
        };
        this.deleteIntentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM journey_intent_bookmark WHERE id = ?";
                return query;
            }
        };
        // The placeholders are the invalidated flag, the serialized date and then the bookmark id,
        // in that order; updateInvalidation binds them by position to match.
        this.updateInvalidationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE journey_intent_bookmark SET invalidated = ?, lastInvalidatedDate = ? WHERE id = ?";
                return query;
            }
        };
        // Flags every intent bookmark whose intentId is absent from journey_intent, and takes no
        // parameters. By SQL rules, a row whose intentId is NULL is never matched by NOT IN, so it
        // stays undeleted.
        this.markOrphansStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE journey_intent_bookmark SET deleted = 1 WHERE intentId NOT IN (SELECT id FROM journey_intent)";
                return query;
            }
        };
    }

    /*
        INTENTS BOOKMARK
     */
    @Override
    public Completable insertIntentBookmarks(final BookmarkData... bookmark) {
        // Runs on each subscription. All given bookmarks go in one transaction, so if any insert
        // throws, endTransaction without setTransactionSuccessful rolls the whole batch back. An
        // empty argument array commits an empty transaction.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    intentBookmarkInsertionAdapter.insert(bookmark);
                    // This must come after the insert and before endTransaction; without it,
                    // endTransaction rolls back even when the insert succeeded.
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    // Sits in finally so the transaction is closed even when the insert throws; it
                    // commits only if setTransactionSuccessful ran.
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<BookmarkData>> getIntentBookmarks() {
        // Returns only live rows; soft-deleted bookmarks are filtered out here and are read
        // instead by getDeletedIntentBookmarks.
        final String _sql = "SELECT * FROM journey_intent_bookmark WHERE deleted = 0";
        // The query is taken from Room's pool when this method is called, not on subscription. It
        // is released in finalize below, so it stays usable for repeated subscriptions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<BookmarkData>>() {
            @Override
            public List<BookmarkData> call() throws Exception {
                // Runs on each subscription; the cursor is read directly rather than copied, and
                // no cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, so a renamed
                    // or missing column makes this throw rather than read the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfInvalidated = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidated");
                    final int _cursorIndexOfLastInvalidatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInvalidatedDate");
                    // Sized to the row count so the list does not grow while filling; an empty
                    // table gives an empty list, not an error.
                    final List<BookmarkData> _result = new ArrayList<BookmarkData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpIntentId;
                        _tmpIntentId = _cursor.getString(_cursorIndexOfIntentId);
                        final Origin _tmpOrigin;
                        _tmpOrigin = OriginParser.parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        // Any non-zero integer counts as true. For example, a stored 1 or 2 both
                        // give deleted = true, and only 0 gives false.
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpInvalidated;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfInvalidated);
                        _tmpInvalidated = _tmp_1 != 0;
                        final org.joda.time.LocalDate _tmpLastInvalidatedDate;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLastInvalidatedDate);
                        // JsonMapper.fromJson turns the stored date text back into a LocalDate,
                        // reversing the toJson used on write.
                        _tmpLastInvalidatedDate = JsonMapper.fromJson(_tmp_2);
                        // Fields are passed in the order id, intentId, origin, deleted,
                        // invalidated, lastInvalidatedDate.
                        final BookmarkData _item = new BookmarkData(_tmpId, _tmpIntentId, _tmpOrigin, _tmpDeleted, _tmpInvalidated, _tmpLastInvalidatedDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing the pooled query here, not after the call, keeps it bound for every
                // later subscription; it goes back to the pool only once the callable is
                // garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<BookmarkData>> getIntentBookmarksNotInvalidatedSince(final org.joda.time.LocalDate lastInvalidatedDate) {
        // A bookmark is returned when it is live and either not invalidated, or invalidated on a
        // date other than the given one. For example, with date D, a row with invalidated = 1
        // whose stored date text equals toJson(D) is skipped, one with an earlier date is kept,
        // and any row with invalidated = 0 is kept.
        final String _sql = "SELECT * FROM journey_intent_bookmark WHERE deleted = 0 AND (invalidated = 0 OR (invalidated = 1 AND lastInvalidatedDate != ?))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The date is compared as the string JsonMapper.toJson produces. If that string is null,
        // NULL is bound, and != NULL is never true in SQL, so only rows with invalidated = 0 come
        // back. Rows with invalidated = 1 and a NULL stored date are likewise never returned.
        final String _tmp = JsonMapper.toJson(lastInvalidatedDate);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        return RxRoom.createSingle(new Callable<List<BookmarkData>>() {
            @Override
            public List<BookmarkData> call() throws Exception {
                // The row mapping is the same as in getIntentBookmarks; the _tmp names are shifted
                // by one because _tmp already holds the bound date string.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfInvalidated = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidated");
                    final int _cursorIndexOfLastInvalidatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInvalidatedDate");
                    final List<BookmarkData> _result = new ArrayList<BookmarkData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpIntentId;
                        _tmpIntentId = _cursor.getString(_cursorIndexOfIntentId);
                        final Origin _tmpOrigin;
                        _tmpOrigin = OriginParser.parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
                        final boolean _tmpDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_1 != 0;
                        final boolean _tmpInvalidated;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfInvalidated);
                        _tmpInvalidated = _tmp_2 != 0;
                        final org.joda.time.LocalDate _tmpLastInvalidatedDate;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfLastInvalidatedDate);
                        _tmpLastInvalidatedDate = JsonMapper.fromJson(_tmp_3);
                        final BookmarkData _item = new BookmarkData(_tmpId, _tmpIntentId, _tmpOrigin, _tmpDeleted, _tmpInvalidated, _tmpLastInvalidatedDate);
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
    public Maybe<BookmarkData> getIntentBookmarkBySource(final String intentId,
                                                            final String accessSystem) {
        // Finds the intent whose sourceId equals the first argument and whose sourceName equals
        // the second, then the bookmark pointing at it. LIMIT 1 keeps the subquery to one value
        // when several intents share that source. If no intent matches, the subquery yields NULL,
        // intentId = NULL matches nothing, and the Maybe completes empty. Unlike
        // getIntentBookmark, this query does not check deleted, so a soft-deleted bookmark is
        // still returned.
        final String _sql = "SELECT * FROM journey_intent_bookmark WHERE journey_intent_bookmark.intentId = (SELECT id FROM journey_intent WHERE journey_intent.sourceId = ? AND journey_intent.sourceName = ? LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The intentId argument is bound to the sourceId placeholder, not compared with any
        // intentId column.
        if (intentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, intentId);
        }
        if (accessSystem == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, accessSystem);
        }
        // Maybe.fromCallable completes empty when the callable returns null, which is how a
        // missing row is reported instead of as an error.
        return Maybe.fromCallable(new Callable<BookmarkData>() {
            @Override
            public BookmarkData call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfInvalidated = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidated");
                    final int _cursorIndexOfLastInvalidatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInvalidatedDate");
                    final BookmarkData _result;
                    // Only the first row is used. If several bookmarks share the intent, the rest
                    // are ignored, and with no ORDER BY their order is up to SQLite.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpIntentId;
                        _tmpIntentId = _cursor.getString(_cursorIndexOfIntentId);
                        final Origin _tmpOrigin;
                        _tmpOrigin = OriginParser.parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpInvalidated;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfInvalidated);
                        _tmpInvalidated = _tmp_1 != 0;
                        final org.joda.time.LocalDate _tmpLastInvalidatedDate;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLastInvalidatedDate);
                        _tmpLastInvalidatedDate = JsonMapper.fromJson(_tmp_2);
                        _result = new BookmarkData(_tmpId, _tmpIntentId, _tmpOrigin, _tmpDeleted, _tmpInvalidated, _tmpLastInvalidatedDate);
                    } else {
                        _result = null;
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
    public Completable insertJourneyBookmarks(final JourneyBookmarkRequest... journeyBookmark) {
        // Follows the same pattern as insertIntentBookmarks: the whole batch is one transaction,
        // committed only if every row inserts.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    journeyBookmarkInsertionAdapter.insert(journeyBookmark);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable softDeleteIntentBookmark(final String bookmarkId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The shared statement is acquired and bound before the transaction opens. A null
                // id binds NULL, and id = NULL matches no row, so the call then completes without
                // changing anything.
                final SupportSQLiteStatement _stmt = softDeleteIntentStatement.acquire();
                if (bookmarkId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, bookmarkId);
                }
                database.beginTransaction();
                try {
                    // The count of changed rows is dropped, so an unknown id still completes
                    // normally.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // Released after endTransaction in the same finally, so the cached statement
                    // is handed back even if the update throws.
                    softDeleteIntentStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable markOrphanedIntentBookmarksDeleted() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // There are no arguments to bind. Each run re-evaluates the NOT IN subquery
                // against the current journey_intent rows, so it flags only bookmarks whose
                // intents are gone at that moment; intents removed later need another run.
                final SupportSQLiteStatement _stmt = markOrphansStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    markOrphansStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteIntentBookmark(final String bookmarkId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Removes the row outright, whether or not it was soft-deleted first; a null id
                // deletes nothing.
                final SupportSQLiteStatement _stmt = deleteIntentStatement.acquire();
                if (bookmarkId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, bookmarkId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deleteIntentStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable updateInvalidation(final boolean invalidated, final org.joda.time.LocalDate lastInvalidatedDate,
                                         final String bookmarkId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Binds in the statement's placeholder order: the flag as 1 or 0, then the date
                // through JsonMapper.toJson, then the id.
                final SupportSQLiteStatement _stmt = updateInvalidationStatement.acquire();
                _stmt.bindLong(1, invalidated ? 1L : 0L);
                // Using the same toJson as getIntentBookmarksNotInvalidatedSince keeps the stored
                // and compared strings equal for the same date. A null result stores NULL, which
                // that query's != test never matches.
                final String _tmp = JsonMapper.toJson(lastInvalidatedDate);
                if (_tmp == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmp);
                }
                // A null id matches no row, so nothing is updated.
                if (bookmarkId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, bookmarkId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    updateInvalidationStatement.release(_stmt);
                }
            }
        });
    }

    /*
        JOURNEY BOOKMARK
     */
    @Override
    public Single<List<JourneyBookmarkRequest>> getJourneyBookmarks() {
        // Returns live journey bookmarks only; soft-deleted ones come from
        // getDeletedJourneyBookmarks.
        final String _sql = "SELECT * FROM journey_bookmark WHERE deleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<JourneyBookmarkRequest>>() {
            @Override
            public List<JourneyBookmarkRequest> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfJourneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyId");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final List<JourneyBookmarkRequest> _result = new ArrayList<JourneyBookmarkRequest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpJourneyId;
                        _tmpJourneyId = _cursor.getString(_cursorIndexOfJourneyId);
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        // Only three columns are read here, so JourneyBookmarkRequest is built
                        // from id, journeyId and the deleted flag.
                        final JourneyBookmarkRequest _item = new JourneyBookmarkRequest(_tmpId, _tmpJourneyId, _tmpDeleted);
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
    public Single<List<BookmarkData>> getDeletedIntentBookmarks() {
        // The counterpart of getIntentBookmarks, returning only rows flagged by
        // softDeleteIntentBookmark or markOrphanedIntentBookmarksDeleted. Those rows stay until
        // deleteIntentBookmark removes them.
        final String _sql = "SELECT * FROM journey_intent_bookmark WHERE deleted = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<BookmarkData>>() {
            @Override
            public List<BookmarkData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfInvalidated = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidated");
                    final int _cursorIndexOfLastInvalidatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInvalidatedDate");
                    final List<BookmarkData> _result = new ArrayList<BookmarkData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpIntentId;
                        _tmpIntentId = _cursor.getString(_cursorIndexOfIntentId);
                        final Origin _tmpOrigin;
                        _tmpOrigin = OriginParser.parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpInvalidated;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfInvalidated);
                        _tmpInvalidated = _tmp_1 != 0;
                        final org.joda.time.LocalDate _tmpLastInvalidatedDate;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLastInvalidatedDate);
                        _tmpLastInvalidatedDate = JsonMapper.fromJson(_tmp_2);
                        final BookmarkData _item = new BookmarkData(_tmpId, _tmpIntentId, _tmpOrigin, _tmpDeleted, _tmpInvalidated, _tmpLastInvalidatedDate);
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
    public Maybe<BookmarkData> getIntentBookmark(final String bookmarkId) {
        // A soft-deleted bookmark is treated as absent: the deleted = 0 filter makes the Maybe
        // complete empty for it, the same as for an unknown or null id.
        final String _sql = "SELECT * FROM journey_intent_bookmark WHERE journey_intent_bookmark.id = ? AND deleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (bookmarkId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, bookmarkId);
        }
        return Maybe.fromCallable(new Callable<BookmarkData>() {
            @Override
            public BookmarkData call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfInvalidated = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidated");
                    final int _cursorIndexOfLastInvalidatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInvalidatedDate");
                    final BookmarkData _result;
                    // Only the first row is read; any further matches are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpIntentId;
                        _tmpIntentId = _cursor.getString(_cursorIndexOfIntentId);
                        final Origin _tmpOrigin;
                        _tmpOrigin = OriginParser.parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpInvalidated;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfInvalidated);
                        _tmpInvalidated = _tmp_1 != 0;
                        final org.joda.time.LocalDate _tmpLastInvalidatedDate;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLastInvalidatedDate);
                        _tmpLastInvalidatedDate = JsonMapper.fromJson(_tmp_2);
                        _result = new BookmarkData(_tmpId, _tmpIntentId, _tmpOrigin, _tmpDeleted, _tmpInvalidated, _tmpLastInvalidatedDate);
                    } else {
                        _result = null;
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
    public Completable softDeleteJourneyBookmark(final String bookmarkId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Hides the journey bookmark from getJourneyBookmark and getJourneyBookmarks and
                // makes it appear in getDeletedJourneyBookmarks; a null id changes nothing.
                final SupportSQLiteStatement _stmt = softDeleteJourneyStatement.acquire();
                if (bookmarkId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, bookmarkId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    softDeleteJourneyStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<List<JourneyBookmarkRequest>> getDeletedJourneyBookmarks() {
        // Returns rows flagged by softDeleteJourneyBookmark or inserted with deleted set, until
        // deleteJourneyBookmark removes them.
        final String _sql = "SELECT * FROM journey_bookmark WHERE deleted = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<JourneyBookmarkRequest>>() {
            @Override
            public List<JourneyBookmarkRequest> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfJourneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyId");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final List<JourneyBookmarkRequest> _result = new ArrayList<JourneyBookmarkRequest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpJourneyId;
                        _tmpJourneyId = _cursor.getString(_cursorIndexOfJourneyId);
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final JourneyBookmarkRequest _item = new JourneyBookmarkRequest(_tmpId, _tmpJourneyId, _tmpDeleted);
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
    public Completable deleteJourneyBookmark(final String bookmarkId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquires, binds, runs in a transaction and releases, as the other
                // single-statement writes do; the row goes whether or not it was soft-deleted.
                final SupportSQLiteStatement _stmt = deleteJourneyStatement.acquire();
                if (bookmarkId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, bookmarkId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deleteJourneyStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Maybe<JourneyBookmarkRequest> getJourneyBookmark(final String bookmarkId) {
        // A soft-deleted, unknown or null id gives an empty Maybe, not an error.
        final String _sql = "SELECT * FROM journey_bookmark WHERE journey_bookmark.id = ? AND deleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (bookmarkId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, bookmarkId);
        }
        return Maybe.fromCallable(new Callable<JourneyBookmarkRequest>() {
            @Override
            public JourneyBookmarkRequest call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfJourneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyId");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final JourneyBookmarkRequest _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpJourneyId;
                        _tmpJourneyId = _cursor.getString(_cursorIndexOfJourneyId);
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        _result = new JourneyBookmarkRequest(_tmpId, _tmpJourneyId, _tmpDeleted);
                    } else {
                        _result = null;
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

    /*
        SYNCED
     */
    @Override
    public Completable insertSynced(final StringHolder... synced) {
        // All values are written in one transaction, so a failure on any of them leaves none
        // stored.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    syncedInsertionAdapter.insert(synced);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Boolean> isNotSynced(final String data) {
        // NOT EXISTS always yields exactly one row holding 1 or 0, so the result is true when no
        // synced row has this data. For example, after insertSynced with value "a",
        // isNotSynced("a") gives false and isNotSynced("b") gives true. A null argument binds
        // NULL, data = NULL matches nothing, and the answer is true.
        final String _sql = "SELECT NOT EXISTS(SELECT * FROM synced WHERE data = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (data == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, data);
        }
        // Unlike the Maybe lookups, a Single must emit a value, so a missing or NULL result
        // becomes an EmptyResultSetException error below rather than an empty completion.
        return RxRoom.createSingle(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // Column 0 is the only column, the NOT EXISTS value; it is checked for
                        // NULL before reading so the null branch below can report that case.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp == null) {
                            _result = null;
                        } else {
                            _result = _tmp != 0;
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
}
