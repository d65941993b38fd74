/*
 * Holds the fixed Room migrations in array order and hands out a shallow copy, so callers cannot
 * replace or reorder the stored entries.
 */
package com.cyletec;

public final class Migrations {
    private Migrations() {
        // Do not instantiate
    }

    private static final androidx.room.migration.Migration[] migrations = {
            new SensingMigration25To26(),
            new SensingMigration26To27(),
            new EventLogMigration(),
            new AddUploadColumnMigration(),
            new Migration29To30()
    };

    public static androidx.room.migration.Migration[] getMigrations() {
        return migrations.clone();
    }
}
