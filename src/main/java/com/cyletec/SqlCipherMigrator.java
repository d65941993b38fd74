package com.cyletec;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * A helper class that ensures SQLite database file is compatible with SQLCipher.
 */
public final class SqlCipherMigrator {

    private SqlCipherMigrator() {
    }

    /**
     * Exports database as encrypted version.
     *
     * @param context context
     * @param source  current database
     * @param dest    target database
     * @param password password to unlock target database
     */
    public static void exportEncrypted(Context context, File source, File dest, String password) {
        // Native SQLCipher libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);

        // Checked first because CREATE_IF_NECESSARY below would otherwise create an empty source
        // and export nothing.
        if (!source.exists()) {
            throw new IllegalArgumentException("Database does not exist");
        }

        // The empty password opens the source as a plain, unencrypted database.
        SQLiteDatabase plainDb = SQLiteDatabase.openDatabase(
                source.getAbsolutePath(), "",
                null,
                SQLiteDatabase.CREATE_IF_NECESSARY);

        int userVersion;
        try {
            // Attaching with KEY creates the destination encrypted with the given password.
            String attachSql = String.format(Locale.ROOT, "ATTACH DATABASE '%s' AS encrypted KEY '%s'",
                    quoteEscaped(dest.getAbsolutePath()),
                    quoteEscaped(password));
            plainDb.rawExecSQL(attachSql);
            // Copies schema and data into the attached encrypted database.
            plainDb.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            plainDb.rawExecSQL("DETACH DATABASE encrypted");

            // The destination ends up with the source's user version, read before closing and written
            // after reopening with the password.
            userVersion = plainDb.getVersion();
        } finally {
            plainDb.close();
        }

        SQLiteDatabase encryptedDb = SQLiteDatabase.openDatabase(
                dest.getAbsolutePath(),
                password,
                null,
                0);
        encryptedDb.setVersion(userVersion);
        encryptedDb.close();

    }

    // doubles single quotes so the value stays inside an SQL string literal
    private static String quoteEscaped(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Migrates the provided file to an encrypted version.
     *
     * @param context  context
     * @param file     a file to encrypt
     * @param password password to unlock target database
     */
    public static void migrateToEncrypted(Context context, File file, String password) {
        // firstly export to temporary file
        try {
            // The temporary copy lives in the cache dir; createTempFile rejects a name prefix
            // shorter than three characters.
            File exportFile = File.createTempFile(file.getName(), ".db", context.getCacheDir());
            try {
                exportEncrypted(context, file, exportFile, password);

                // The checks short-circuit in order: the original is deleted only after the copy
                // proves encrypted.
                if (!isEncrypted(context, exportFile) || !file.delete()) {
                    throw new IllegalStateException("Failure to complete migration");
                }
            } catch (RuntimeException exception) {
                // the original is still in place, so the temporary copy is not needed
                exportFile.delete();
                throw exception;
            }
            // The original is replaced only after deletion succeeds.
            if (!FileUtils.moveFile(exportFile, file)) {
                throw new IllegalStateException("Failure to complete migration");
            }
        } catch (IOException exception) {
            // Only temp file creation is wrapped here; exceptions from the export propagate as
            // thrown.
            throw new IllegalStateException("Unable to create temp file", exception);
        }
    }

    /**
     * Checks if provided file is encrypted with SQLCipher.
     *
     * @param context Context to initialise native library
     * @param file    A file expected to be encrypted with SQLCipher
     *
     * @return {@code true} if file exists and cannot be opened without a password, {@code false} otherwise
     */
    public static boolean isEncrypted(Context context, File file) {
        // a missing file is reported as not encrypted
        if (file.exists()) {
            SQLiteDatabase.loadLibs(context);
            // Opened read-only with an empty password; any SQLiteException, including one for a
            // non-SQLite file, counts as encrypted.
            try (SQLiteDatabase plainDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READONLY)) {
                plainDb.getVersion(); //this will throw if file is not a SQLite file or it is encrypted
                return false;
            } catch (SQLiteException ignored) {
                return true;
            }
        }
        return false;
    }
}
