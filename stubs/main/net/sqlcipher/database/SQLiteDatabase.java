/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher): its native
 * library cannot load on the JVM, so this replacement hands every call on to the framework SQLite. The
 * passphrase is accepted and not applied (files are not encrypted); ATTACH ... KEY drops the key, and
 * sqlcipher_export('db') copies the main schema's tables into the attached database, as SQLCipher does.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase implements Closeable {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)^\\s*(ATTACH\\s+DATABASE\\s+'(?:[^']|'')*'\\s+AS\\s+\\w+)\\s+KEY\\s+'(?:[^']|'')*'\\s*$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*$");

    /** A cursor factory, as SQLCipher's openDatabase takes one; the framework's default cursors are used. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized void loadLibs(Context context) {
        // The framework SQLite is always loaded.
    }

    /**
     * SQLCipher encodes the chars as UTF-8; this keeps only the low byte of each char, so the key
     * bytes match only when every char is below 128.
     */
    public static byte[] getBytes(char[] data) {
        final byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        return bytes;
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void rawExecSQL(String sql) {
        try {
            final Matcher attach = ATTACH_KEY.matcher(sql);
            final Matcher export = EXPORT.matcher(sql);
            if (attach.matches()) {
                db.execSQL(attach.group(1));
            } else if (export.matches()) {
                exportTo(export.group(1));
            } else {
                final Cursor cursor = db.rawQuery(sql, null);
                try {
                    cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Only ordinary tables and their rows are copied; sqlcipher_export in SQLCipher also recreates
     * indexes, views and triggers, which are left out here.
     */
    private void exportTo(String schema) {
        final List<String[]> tables = new ArrayList<>();
        final Cursor cursor = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        for (String[] table : tables) {
            final String create = table[1].replaceFirst("(?i)^CREATE TABLE\\s+(IF NOT EXISTS\\s+)?", "CREATE TABLE " + schema + ".");
            db.execSQL(create);
            db.execSQL("INSERT INTO " + schema + ".`" + table[0] + "` SELECT * FROM main.`" + table[0] + "`");
        }
    }

    public int getVersion() {
        try {
            return db.getVersion();
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public String getPath() {
        return db.getPath();
    }

    @Override
    public void close() {
        db.close();
    }
}
