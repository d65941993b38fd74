/*
 * Room migration from schema 36 to 37 creating the user_location table keyed by id; IF NOT EXISTS
 * makes it a no-op when the table already exists.
 */
package com.cyletec;

import androidx.annotation.NonNull;

class UserLocationMigration extends androidx.room.migration.Migration {

    public UserLocationMigration() {
        super(36, 37);
    }

    @Override
    public void migrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `user_location` (`id` TEXT NOT NULL, `inserted` INTEGER NOT NULL, `location_latitude` REAL NOT NULL, `location_longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
    }
}
