/*
 * Keeps a single-column transit_region table of geohash strings through Room and wraps every
 * operation in an RxJava type. The three writes each take a prepared SharedSQLiteStatement, bind
 * the geohash if there is one, execute it inside its own transaction and then give the statement
 * back to Room. The two reads bind a RoomSQLiteQuery up front and run it in a Callable:
 * findAllGeohashes as a Flowable that Room re-queries after table changes, existsRegion as a
 * Single that maps the EXISTS result to a Boolean.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomTransitRegionDao implements TransitRegionDao {
    /**
     * INSERT without a column list supplies one value, so it only succeeds while transit_region
     * has exactly one column; a duplicate geohash makes executeInsert throw if the table enforces
     * uniqueness on it, otherwise a second row is added.
     */
    private final SharedSQLiteStatement insertAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;
    private final SharedSQLiteStatement deleteByGeohashAdapter;
    private final RoomDatabase database;

    public RoomTransitRegionDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "INSERT INTO transit_region VALUES (?)";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transit_region";
            }
        };
        this.deleteByGeohashAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transit_region WHERE geohash = ?";
            }
        };
    }

    @Override
    public Completable clearAll() {
        return Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // The shared statement is taken from Room for this call and handed back in
                // finally, so it can be reused by the next clearAll.
                final SupportSQLiteStatement acquire = RoomTransitRegionDao.this.deleteAllAdapter.acquire();
                // The transaction is committed only if the delete returned; otherwise
                // endTransaction rolls it back and the exception reaches the Completable's
                // subscriber.
                RoomTransitRegionDao.this.database.beginTransaction();
                java.lang.Object result;

                try {
                    acquire.executeUpdateDelete();
                    RoomTransitRegionDao.this.database.setTransactionSuccessful();
                    result = null;
                }
                finally {
                    RoomTransitRegionDao.this.database.endTransaction();
                    RoomTransitRegionDao.this.deleteAllAdapter.release(acquire);
                }
                return result;
            }
        });
    }

    @Override
    public Completable insertRegion(final String geohash) {
        return Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Binding happens on the acquired statement before the transaction begins; a null
                // geohash is stored as SQL NULL.
                final SupportSQLiteStatement acquire = RoomTransitRegionDao.this.insertAdapter.acquire();
                final String value = geohash;
                if (value == null) {
                    acquire.bindNull(1);
                }
                else {
                    acquire.bindString(1, value);
                }
                RoomTransitRegionDao.this.database.beginTransaction();
                java.lang.Object result;
                try {
                    acquire.executeInsert();
                    RoomTransitRegionDao.this.database.setTransactionSuccessful();
                    result = null;
                }
                finally {
                    RoomTransitRegionDao.this.database.endTransaction();
                    // Released after endTransaction in the same finally block, so the statement is
                    // returned even when the insert fails.
                    RoomTransitRegionDao.this.insertAdapter.release(acquire);
                }
                return result;
            }
        });
    }

    @Override
    public Completable deleteRegion(final String geohash) {
        return Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                final SupportSQLiteStatement acquire = RoomTransitRegionDao.this.deleteByGeohashAdapter.acquire();
                final String value = geohash;
                // A null geohash is bound as NULL, and geohash = NULL is never true, so that call
                // deletes nothing and still completes normally.
                if (value == null) {
                    acquire.bindNull(1);
                }
                else {
                    acquire.bindString(1, value);
                }
                RoomTransitRegionDao.this.database.beginTransaction();
                java.lang.Object result;
                try {
                    // Deleting a geohash that is not stored affects zero rows and is not treated
                    // as an error.
                    acquire.executeUpdateDelete();
                    RoomTransitRegionDao.this.database.setTransactionSuccessful();
                    result = null;
                }
                finally {
                    RoomTransitRegionDao.this.database.endTransaction();
                    RoomTransitRegionDao.this.deleteByGeohashAdapter.release(acquire);
                }
                return result;
            }
        });
    }

    @Override
    public Flowable<List<String>> findAllGeohashes() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT geohash FROM transit_region", 0);
        // Emits the current list on subscription and again after each change to transit_region,
        // keeping the bound query until this Callable is garbage collected.
        return RxRoom.createFlowable(this.database, false, new String[] { "transit_region" }, new Callable<List<String>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<String> call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitRegionDao.this.database, acquire, false, null);
                try {
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Index 0 is the geohash column, the only one selected.
                        list.add(query.getString(0));
                    }
                    return list;
                }
                finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Single<Boolean> existsRegion(final String geohash) {
        // EXISTS always yields one row holding 0 or 1, so the answer is a Boolean rather than an
        // empty result; a null geohash is bound as NULL and yields 0, that is false.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM transit_region WHERE geohash = ? LIMIT 1);", 1);
        if (geohash == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, geohash);
        }
        return RxRoom.createSingle(new Callable<Boolean>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public Boolean call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitRegionDao.this.database, acquire, false, null);
                try {
                    Boolean valueOf = null;
                    if (query.moveToFirst()) {
                        final Integer value;
                        // The value is read as a nullable Integer first so that a NULL cell leaves
                        // valueOf null and falls through to the exception below.
                        if (query.isNull(0)) {
                            value = null;
                        }
                        else {
                            value = query.getInt(0);
                        }
                        if (value != null) {
                            if (value != 0) {
                                valueOf = true;
                            }
                            else {
                                valueOf = false;
                            }
                        }
                    }
                    if (valueOf != null) {
                        return valueOf;
                    }
                    // Reached only when the cursor has no row or its cell is NULL, in which case
                    // the Single fails with EmptyResultSetException carrying the query's SQL.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                }
                finally {
                    query.close();
                }
            }
        });
    }
}
