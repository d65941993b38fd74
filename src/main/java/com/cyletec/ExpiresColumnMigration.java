/*
 * Room migration from version 15 to 16 that adds a required `expires` column to two state tables.
 */
package com.cyletec;

public class ExpiresColumnMigration extends androidx.room.migration.Migration {
    public ExpiresColumnMigration() {
        super(15, 16);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // With DEFAULT 0, the NOT NULL column can be added to a table that already has rows, and
        // existing rows get 0.
        database.execSQL("ALTER TABLE `journey_state_info` ADD COLUMN `expires` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `user_state_info` ADD COLUMN `expires` INTEGER NOT NULL DEFAULT 0");
    }
}
