/*
 * Room migration from schema version 16 to 17. SQLite cannot add a foreign key to an existing
 * table, so the migration rebuilds `journey` instead. It creates a copy of the table with a
 * foreign key on `bookmarkId` that cascades deletes from `journey_bookmark`, copies every row
 * across, swaps the new table in and recreates its index. It then drops `journey_state_info`. The
 * steps must run in this order, because the copy has to happen before the old table is dropped.
 */
package com.cyletec;

/**
 * Recreates the `journey` table with a cascading foreign key to `journey_bookmark`
 * and drops the `journey_state_info` table.
 */
public class BookmarkForeignKeyMigration extends androidx.room.migration.Migration {

    public BookmarkForeignKeyMigration() {
        // Runs only when the database moves from version 16 to version 17.
        super(16, 17);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Same columns as the old `journey` table, with the cascading foreign key added. With it,
        // deleting a bookmark also deletes its journeys.
        database.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` TEXT NOT NULL, `bookmarkId` TEXT, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `confidence` TEXT, `frequency` INTEGER, `attributes` TEXT, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`bookmarkId`) REFERENCES `journey_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The INSERT has no column list, so values go in by position. This SELECT list must stay
        // in the same order as the CREATE statement above.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `bookmarkId`, `departureTimestampPlanned`, `departureTimestampActual`, `departureTimezone`, `arrivalTimestampPlanned`, `arrivalTimestampActual`, `arrivalTimezone`, `confidence`, `frequency`, `attributes`, `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_attributes`, `departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_attributes`, `arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode` FROM `journey`");
        // Dropped only after its rows have been copied into `temp`.
        database.execSQL("DROP TABLE `journey`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");
        // Dropping the old table also removed its index, so the index is created again on the
        // renamed table under the same name.
        database.execSQL("CREATE  INDEX `index_journey_bookmarkId` ON `journey` (`bookmarkId`)");
        database.execSQL("DROP TABLE `journey_state_info`");
    }
}
