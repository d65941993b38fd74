/*
 * Room migration from schema version 5 to 6. It adds the metric table and rebuilds
 * journey_intent_bookmark so that lastInvalidatedDate is stored as text. The rebuild copies the
 * rows into a new table, drops the old one and renames the copy, and these steps must run in that
 * order. This rebuild is needed because SQLite's ALTER TABLE cannot change a column's type.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MetricAndBookmarkMigration extends Migration {

    public MetricAndBookmarkMigration() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // IF NOT EXISTS lets this statement succeed even when a metric table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `metric` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " `type` TEXT NOT NULL, `value` INTEGER NOT NULL, `name` TEXT NOT NULL," +
                " `timestamp` INTEGER NOT NULL, `tags` TEXT NOT NULL)");

        // The column list and its order must match what the INSERT below selects, because INSERT
        // ... SELECT fills columns by position, not by name.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `invalidated` INTEGER NOT NULL," +
                " `lastInvalidatedDate` TEXT," +
                " `intent_sourceId` TEXT, `intent_sourceName` TEXT, `intent_departureScheduling` TEXT," +
                " `intent_viaPois` TEXT, `intent_arrivalScheduling` TEXT, `intent_attributes` TEXT," +
                " `intent_confidence` TEXT NOT NULL, `intent_departure_lat` REAL," +
                " `intent_departure_lon` REAL, `intent_departure_name` TEXT," +
                " `intent_departure_shortName` TEXT, `intent_departure_sourceName` TEXT," +
                " `intent_departure_sourceId` TEXT, `intent_departure_type` TEXT," +
                " `intent_departure_attributes` TEXT, `intent_departure_address_street` TEXT," +
                " `intent_departure_address_streetNumber` TEXT, `intent_departure_address_locality` TEXT," +
                " `intent_departure_address_adminAreaLevel1` TEXT," +
                " `intent_departure_address_adminAreaLevel2` TEXT," +
                " `intent_departure_address_country` TEXT, `intent_departure_address_postalCode` TEXT," +
                " `intent_arrival_lat` REAL, `intent_arrival_lon` REAL," +
                " `intent_arrival_name` TEXT, `intent_arrival_shortName` TEXT, `intent_arrival_sourceName` TEXT," +
                " `intent_arrival_sourceId` TEXT, `intent_arrival_type` TEXT, `intent_arrival_attributes` TEXT," +
                " `intent_arrival_address_street` TEXT, `intent_arrival_address_streetNumber` TEXT," +
                " `intent_arrival_address_locality` TEXT, `intent_arrival_address_adminAreaLevel1` TEXT," +
                " `intent_arrival_address_adminAreaLevel2` TEXT, `intent_arrival_address_country` TEXT," +
                " `intent_arrival_address_postalCode` TEXT, `intent_repeating_startDate` TEXT," +
                " `intent_repeating_endDate` TEXT, `intent_repeating_activeDays` INTEGER," +
                " PRIMARY KEY(`id`))");
        // lastInvalidatedDate is divided by 1000 to turn milliseconds into Unix seconds, so 90000
        // becomes 90. That value is read as a Unix time, shifted to the device's local time zone
        // and cut to a YYYY-MM-DD date string. A null value stays null, which the nullable column
        // accepts. WHERE 1 copies every row, and a row with a null intent_confidence would make
        // the insert fail the NOT NULL constraint.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `invalidated`, " +
                "DATE(DATETIME(`lastInvalidatedDate`/1000, 'unixepoch', 'localtime')), " +
                "`intent_sourceId`, `intent_sourceName`, `intent_departureScheduling`, " +
                "`intent_viaPois`, `intent_arrivalScheduling`, `intent_attributes`, `intent_confidence`, " +
                "`intent_departure_lat`, `intent_departure_lon`, `intent_departure_name`, `intent_departure_shortName`, " +
                "`intent_departure_sourceName`, `intent_departure_sourceId`, `intent_departure_type`," +
                " `intent_departure_attributes`, `intent_departure_address_street`," +
                " `intent_departure_address_streetNumber`, `intent_departure_address_locality`," +
                " `intent_departure_address_adminAreaLevel1`, `intent_departure_address_adminAreaLevel2`," +
                " `intent_departure_address_country`, `intent_departure_address_postalCode`," +
                " `intent_arrival_lat`, `intent_arrival_lon`, `intent_arrival_name`," +
                " `intent_arrival_shortName`, `intent_arrival_sourceName`, `intent_arrival_sourceId`," +
                " `intent_arrival_type`, `intent_arrival_attributes`, `intent_arrival_address_street`," +
                " `intent_arrival_address_streetNumber`, `intent_arrival_address_locality`," +
                " `intent_arrival_address_adminAreaLevel1`, `intent_arrival_address_adminAreaLevel2`," +
                " `intent_arrival_address_country`, `intent_arrival_address_postalCode`, " +
                "`intent_repeating_startDate`, `intent_repeating_endDate`, `intent_repeating_activeDays` " +
                "FROM `journey_intent_bookmark` WHERE 1");
        // The old table is dropped only after every row has been copied, so that the renamed copy
        // can take over its name.
        database.execSQL("DROP TABLE `journey_intent_bookmark`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey_intent_bookmark`");
    }

}
