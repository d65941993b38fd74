/*
 * Implements AppDatabase on Room around the single firebase_log table. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and validates that table, then passes it to
 * the configured SQLite open-helper factory. The invalidation tracker watches the same table, so
 * observers learn of writes to it. firebaseDao lazily builds one shared FirebaseDao_Impl, and
 * clearAllTables empties the table, then checkpoints and compacts the file.
 */
package com.cyletec.core.data.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyletec.core.data.persistence.dao.FirebaseDao;
import com.cyletec.core.data.persistence.dao.FirebaseDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so the unsynchronized fast-path read in firebaseDao sees an instance fully
     * published by the synchronized block.
     */
    private volatile FirebaseDao _firebaseDao;

    public void clearAllTables() {
        // Rejects calls from the main thread, because the delete, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `firebase_log`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, so the full write-ahead-log checkpoint flushes the
            // delete into the main file. VACUUM then reclaims the freed pages. VACUUM cannot run
            // inside a transaction, so an enclosing transaction that is still open skips it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    protected InvalidationTracker createInvalidationTracker() {
        // There are no view mappings or shadow tables, so firebase_log is the only table tracked.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "firebase_log");
    }

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        // The delegate version 2 must equal AppDatabase.DB_VERSION. The first hash after the
        // delegate must match the one written into room_master_table by createAllTables; Room
        // compares the two when the database opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is a nullable AUTOINCREMENT primary key, so an insert with a null id gets a
                // fresh value from SQLite. data and type hold text produced by the converters.
                db.execSQL("CREATE TABLE IF NOT EXISTS `firebase_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT NOT NULL, `type` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps its schema identity in the row with the fixed key 42.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b44cea2ea568cc34d721d203c49e672')");
            }

            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `firebase_log`");
                // Callbacks run after the drop, so they can react to the data lost in a
                // destructive migration.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the tracker initialised before user callbacks run, so those
                // callbacks see a usable database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, not-null, primary-key position, default and
                // origin. Only id is nullable and sits at key position 1.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("firebase_log", hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(_db, "firebase_log");
                // Any difference, such as a missing timeStamp column or id not being the key,
                // produces a failed result that lists both the expected and the found schema, and
                // Room then refuses to open the database.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "firebase_log(com.cyletec.core.data.persistence.entity.FirebaseLog).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8b44cea2ea568cc34d721d203c49e672", "bdd64600b6b2ccd9c08c9aefbf796550");
        // RoomOpenHelper is the callback, so create, upgrade and open events from the factory's
        // helper reach the delegate above.
        SupportSQLiteOpenHelper.Configuration configuration2 = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper).build();
        return configuration.sqliteOpenHelperFactory.create(configuration2);
    }

    public FirebaseDao firebaseDao() {
        FirebaseDao firebaseDao;
        // Double-checked locking: the common path takes no lock, and the second null check inside
        // the lock stops two threads from each building a DAO.
        if (this._firebaseDao != null) {
            return this._firebaseDao;
        }
        synchronized (this) {
            if (this._firebaseDao == null) {
                this._firebaseDao = new FirebaseDao_Impl(this);
            }
            firebaseDao = this._firebaseDao;
        }
        return firebaseDao;
    }
}
