/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (see SQLiteDatabase.java): carries the
 * framework SQLite's error message.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException() {
        super();
    }

    public SQLiteException(String error) {
        super(error);
    }
}
