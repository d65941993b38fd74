/*
 * Moves the schema from version 26 to 27 by replacing the sensing_trek table with an empty one
 * keyed by timestamp (discarding its rows) and renaming geofence_event to region_event.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration for DB version 26 to 27
 */
public final class SensingMigration26To27 extends Migration {
    public SensingMigration26To27() {
        super(26, 27);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE `sensing_trek`");
        database.execSQL("CREATE TABLE `sensing_trek` (`timestamp` INTEGER NOT NULL, `nodeId` TEXT NOT NULL, `monitoredIds` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("ALTER TABLE `geofence_event` RENAME TO `region_event`");
    }
}
