/*
 * Room migration from schema version 29 to 30, run when a version-29 database is opened by code
 * expecting version 30. It first adds the journey_fact_label and deleted_bookmark tables with
 * their indexes. It then rebuilds journey and journey_bookmark by creating a temp table, copying
 * the rows, dropping the original and renaming temp into its place. The rebuild changes a table's
 * column set and constraints; the new journey_bookmark gains a cascading foreign key to journey.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class JourneyDatabaseMigration extends Migration {
    public JourneyDatabaseMigration() {
        // 29 is the start version and 30 the end version; Room picks this migration only for that
        // exact step.
        super(29, 30);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Each label row belongs to one journey, keyed by journeyId. Deleting the journey deletes
        // its label through ON DELETE CASCADE.
        database.execSQL("CREATE TABLE IF NOT EXISTS `journey_fact_label` (`journeyId` TEXT PRIMARY KEY NOT NULL, `label` TEXT NOT NULL, FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        database.execSQL("CREATE INDEX IF NOT EXISTS  `index_journey_fact_label_journeyId` ON `journey_fact_label` (`journeyId`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `deleted_bookmark` (`bookmarkId` TEXT PRIMARY KEY NOT NULL, `createdTimeStamp` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_deleted_bookmark_bookmarkId` ON `deleted_bookmark` (`bookmarkId`)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` TEXT NOT NULL, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `confidence` TEXT, `frequency` INTEGER, `attributes` TEXT NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT NOT NULL, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT NOT NULL, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, PRIMARY KEY(`id`))");
        // Copies only the listed columns, and WHERE 1 keeps every row. If the old journey table
        // has any column not named here, it is dropped by this rebuild.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `departureTimestampPlanned`, `departureTimestampActual`, `departureTimezone`, `arrivalTimestampPlanned`, `arrivalTimestampActual`, `arrivalTimezone`, `confidence`, `frequency`, `attributes`, `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_icon`, `departure_attributes`, `departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_icon`, `arrival_attributes`, `arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode` FROM `journey` WHERE 1");
        database.execSQL("DROP TABLE `journey`");
        // Renaming frees the temp name, so the journey_bookmark rebuild can create temp again. Had
        // the first temp still existed, CREATE TABLE IF NOT EXISTS would have kept it and the next
        // insert would target the wrong table.
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");

        // Runs after journey is rebuilt and renamed, so this foreign key names the final journey
        // table. Bookmarks are then removed together with their journey.
        database.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Only id and journeyId carry over; any other bookmark columns are discarded.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `journeyId` FROM `journey_bookmark`");
        database.execSQL("DROP TABLE `journey_bookmark`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey_bookmark`");
        // Dropping the old journey_bookmark also dropped its indexes, so the journeyId index is
        // recreated on the renamed table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_journey_bookmark_journeyId` ON `journey_bookmark` (`journeyId`)");
    }
}
