/*
 * SQLCipher hook that checks whether a database file can be read right after the key is applied.
 * If the probe query fails with a "file is not a database" error, the file is deleted, and any
 * other failure is rethrown as IllegalStateException.
 */
package com.cyletec;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

public class CorruptDatabaseHook implements SQLiteDatabaseHook {
    private static final String TAG = "z5";
    private final File databaseFile;

    public CorruptDatabaseHook(File databaseFile) {
        this.databaseFile = databaseFile;
    }

    @Override
    public void preKey(SQLiteDatabase database) {

    }

    @Override
    public void postKey(SQLiteDatabase database) {
        try {
            // A cheap read of the schema table that fails when the file cannot be read with the
            // current key or is not a SQLite file.
            database.rawExecSQL("SELECT count(*) FROM sqlite_master");
        } catch (SQLiteException sqLiteException) {
            String message = sqLiteException.getMessage();
            // Only this message prefix leads to deletion. A failed delete, or any other error, is
            // rethrown wrapped in IllegalStateException.
            if (message != null && message.startsWith("file is not a database")) {
                final String name = databaseFile.getName();
                if (!databaseFile.delete()) {
                    throw new IllegalStateException(sqLiteException);
                }
            } else {
                throw new IllegalStateException(sqLiteException);
            }
        }
    }
}
