/*
 * Room migration from 29 to 30 that adds speedAccuracy and bearingAccuracy to location by
 * rebuilding the table and copying every row.
 */
package com.cyletec;

public final class Migration29To30 extends androidx.room.migration.Migration{

    public Migration29To30()
    {
        super(29, 30);
    }

    @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database)
    {
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, "
            + "`latitude` REAL NOT NULL, "
            + "`longitude` REAL NOT NULL, "
            + "`horizontalAccuracy` REAL NOT NULL, "
            + "`altitude` REAL NOT NULL, "
            + "`verticalAccuracy` REAL NOT NULL, "
            + "`speed` REAL NOT NULL, "
            + "`speedAccuracy` REAL NOT NULL, "
            + "`bearing` REAL NOT NULL, "
            + "`bearingAccuracy` REAL NOT NULL, "
            + "`recordedTimestamp` INTEGER NOT NULL, "
            + "`mocked` INTEGER NOT NULL, "
            + "`upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");

        // The old table has no accuracy values and the new columns are NOT NULL, so existing rows
        // get -1 for both. The selected columns must follow temp's column order, because the copy
        // is positional.
        database.execSQL("INSERT INTO `temp` SELECT "
            + "`timestamp`, "
            + "`latitude`, "
            + "`longitude`, "
            + "`horizontalAccuracy`, "
            + "`altitude`, "
            + "`verticalAccuracy`, "
            + "`speed`, "
            + "-1 AS `speedAccuracy`, "
            + "`bearing`, "
            + "-1 AS `bearingAccuracy`, "
            + "`recordedTimestamp`, "
            + "`mocked`, "
            + "`upload` "
            + "FROM `location`");

        // Drop first, then rename, so location keeps its name with the new columns and timestamp
        // as primary key.
        database.execSQL("DROP TABLE `location`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `location`");

    }
}
