package com.cyletec;

/**
 * A database migration from version 28 to 29 that adds an {@code upload} column and sets it to {@code false} by default for the following tables:
 * <ul>
 *     <li>{@code application_event}</li>
 *     <li>{@code battery_level}</li>
 *     <li>{@code battery_status}</li>
 *     <li>{@code beacon_info}</li>
 *     <li>{@code event_log}</li>
 *     <li>{@code location}</li>
 *     <li>{@code monitor_state}</li>
 *     <li>{@code pedometer}</li>
 *     <li>{@code pressure}</li>
 *     <li>{@code region_event}</li>
 *     <li>{@code user_activity}</li>
 *     <li>{@code visit}</li>
 * </ul>
 */
public final class AddUploadColumnMigration extends androidx.room.migration.Migration {

    public AddUploadColumnMigration() {
        // Runs only on an upgrade from schema version 28 to 29, so the next migration must start
        // at 29.
        super(28, 29);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // SQLite can add a NOT NULL column to a table that already has rows only if the column has
        // a non-null default. Every existing row therefore gets upload = 0 (false). Each table in
        // the class comment needs its own statement here, and one left out keeps its old shape.
        db.execSQL("ALTER TABLE `application_event` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `battery_level` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `battery_status` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `beacon_info` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `event_log` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `location` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `monitor_state` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `pedometer` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `pressure` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `region_event` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `user_activity` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `visit` ADD COLUMN `upload` INTEGER NOT NULL DEFAULT 0");
    }
}
