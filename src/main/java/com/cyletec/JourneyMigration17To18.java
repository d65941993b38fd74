/*
 * Upgrades the Room database from schema 17 to 18 by discarding all saved journeys and journey
 * intents and rebuilding their two leg tables with a new column layout. No rows are converted. The
 * parent tables are emptied, each old leg table is dropped, and its replacement is created along
 * with an index on its foreign-key column. Both new leg tables reference their parent with ON
 * DELETE CASCADE, and all four tables are empty when migrate returns.
 */
package com.cyletec;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration in which we empty the journey and journeyintent DB tables and change the table
 * structure for the journey leg and journey leg intent tables
 */
public class JourneyMigration17To18 extends Migration {

    /**
     * Registers the version pair with Room. Room calls migrate only when a database stored at
     * version 17 is opened by code expecting version 18, so any other upgrade path needs its own
     * Migration.
     */
    public JourneyMigration17To18() {
        super(17, 18);
    }

    /**
     * Each execSQL throws on failure. DROP TABLE has no IF EXISTS, so both journey_leg and
     * journey_intent_leg must exist in the version 17 database. The CREATE statements must match
     * the version 18 entities column for column, including types, NOT NULL flags, primary keys and
     * foreign keys. Room checks the resulting schema against those entities after migrating and
     * rejects any mismatch.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // clear all journey table
        database.execSQL("DELETE FROM `journey`");
        // drop the leg table
        database.execSQL("DROP TABLE `journey_leg`");
        // re-create the leg table
        database.execSQL(
                "CREATE TABLE `journey_leg` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, `sourceName`"
                        + " TEXT, `sourceId` TEXT, `transitMode` TEXT NOT NULL, `departureTimestampPlanned`"
                        + " INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT,"
                        + " `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER,"
                        + " `arrivalTimezone` TEXT, `distance` INTEGER, `polyline` TEXT, `attributes` TEXT NOT"
                        + " NULL, `index` INTEGER NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon`"
                        + " REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT,"
                        + " `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL,"
                        + " `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street`"
                        + " TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT,"
                        + " `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2`"
                        + " TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT,"
                        + " `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT"
                        + " NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL,"
                        + " `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_attributes`"
                        + " TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT,"
                        + " `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT,"
                        + " `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT,"
                        + " `arrival_address_postalCode` TEXT, `details_headsign` TEXT,"
                        + " `details_serviceType` TEXT, `details_serviceName` TEXT,"
                        + " `details_serviceShortName` TEXT, `details_transportId` TEXT,"
                        + " `details_operatorCode` TEXT, `details_operatorName` TEXT,"
                        + " `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual` TEXT,"
                        + " `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual` TEXT,"
                        + " `details_sections` TEXT, `details_color` TEXT, `details_textColor` TEXT,"
                        + " `details_icon` TEXT, `details_frequency` INTEGER,"
                        + " `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT,"
                        + " `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER,"
                        + " `details_cancelled` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`)"
                        + " REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes journeyId so that lookups and cascading deletes by parent journey avoid a full
        // table scan. The index name must match the one the entity declares, because Room also
        // compares indices when it validates the migrated schema.
        database.execSQL(
                "CREATE  INDEX `index_journey_leg_journeyId` ON `journey_leg` (`journeyId`)");
        // clear all journey intent table
        database.execSQL("DELETE FROM `journey_intent`");
        // drop the leg intent table
        database.execSQL("DROP TABLE `journey_intent_leg`");
        // re-create the leg intent table
        database.execSQL(
                "CREATE TABLE `journey_intent_leg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + " `journeyIntentId` INTEGER NOT NULL, `transitMode` TEXT, `departureScheduling`"
                        + " TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `index`"
                        + " INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL,"
                        + " `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName`"
                        + " TEXT, `departure_sourceId` TEXT, `departure_type` TEXT,"
                        + " `departure_attributes` TEXT, `departure_address_street` TEXT,"
                        + " `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT,"
                        + " `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2`"
                        + " TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT,"
                        + " `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT,"
                        + " `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT,"
                        + " `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT,"
                        + " `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT,"
                        + " `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2`"
                        + " TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT,"
                        + " `details_headsign` TEXT, `details_serviceType` TEXT, `details_serviceName`"
                        + " TEXT, `details_serviceShortName` TEXT, `details_transportId` TEXT,"
                        + " `details_operatorCode` TEXT, `details_operatorName` TEXT,"
                        + " `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual`"
                        + " TEXT, `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual`"
                        + " TEXT, `details_sections` TEXT, `details_color` TEXT, `details_textColor`"
                        + " TEXT, `details_icon` TEXT, `details_frequency` INTEGER,"
                        + " `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT,"
                        + " `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER,"
                        + " `details_cancelled` INTEGER, FOREIGN KEY(`journeyIntentId`) REFERENCES"
                        + " `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same pattern for intent legs, with some differences from journey_leg. journey_intent_leg
        // keys rows with an autoincrementing integer id instead of a text id, and it leaves most
        // stop columns nullable. It is indexed on journeyIntentId, the column that points at
        // journey_intent.
        database.execSQL(
                "CREATE  INDEX `index_journey_intent_leg_journeyIntentId` ON `journey_intent_leg`"
                        + " (`journeyIntentId`)");
    }
}
