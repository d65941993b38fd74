/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook (see SQLiteDatabase.java): called
 * around the keying of a database that SupportFactory opens.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
