/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (see SQLiteDatabase.java): a Room
 * SupportSQLiteOpenHelper.Factory that hands on to the framework SQLite. Before a database file that
 * already exists is first opened, the hook runs its preKey/postKey checks on it, as SQLCipher does when it
 * keys the file (the hook may delete a file that is not a database).
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final byte[] passphrase;
    private final SQLiteDatabaseHook hook;

    public SupportFactory(byte[] passphrase) {
        this(passphrase, null);
    }

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
        this.passphrase = passphrase;
        this.hook = hook;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        final SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        final String name = configuration.name;
        return new SupportSQLiteOpenHelper() {
            private boolean keyed;

            private synchronized void key() {
                if (keyed || hook == null || name == null) {
                    return;
                }
                keyed = true;
                final File file = name.startsWith(File.separator) ? new File(name) : configuration.context.getDatabasePath(name);
                if (file.exists()) {
                    final SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), "", null, SQLiteDatabase.OPEN_READWRITE);
                    try {
                        hook.preKey(database);
                        hook.postKey(database);
                    } finally {
                        database.close();
                    }
                }
            }

            @Override
            public String getDatabaseName() {
                return helper.getDatabaseName();
            }

            @Override
            public void setWriteAheadLoggingEnabled(boolean enabled) {
                helper.setWriteAheadLoggingEnabled(enabled);
            }

            @Override
            public SupportSQLiteDatabase getWritableDatabase() {
                key();
                return helper.getWritableDatabase();
            }

            @Override
            public SupportSQLiteDatabase getReadableDatabase() {
                key();
                return helper.getReadableDatabase();
            }

            @Override
            public void close() {
                helper.close();
            }
        };
    }
}
