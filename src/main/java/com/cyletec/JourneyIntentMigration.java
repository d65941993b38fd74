/*
 * Room migration from schema version 2 to 3 that adds two new tables, so no existing rows are
 * copied. Each bookmark row stores a nested intent as flat prefixed columns: departure, arrival,
 * their addresses and a repeating schedule. Each leg row points back to its bookmark.
 */
package com.cyletec;

public class JourneyIntentMigration extends androidx.room.migration.Migration {
    /**
     * Passing 2 and 3 makes Room run this migration only when a database at version 2 must be
     * brought to version 3.
     */
    public JourneyIntentMigration() {
        super(2, 3);
    }

    @Override
    public void migrate(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Names, types and nullability must match what Room expects for version 3, because Room
        // checks the schema after migrating and throws on any mismatch. Only id, invalidated and
        // intent_confidence are NOT NULL.
        database.execSQL("CREATE TABLE `journey_intent_bookmark` (`id` TEXT NOT NULL, `invalidated` INTEGER NOT NULL, `intent_sourceId` TEXT, `intent_sourceName` TEXT, `intent_departureScheduling` TEXT, `intent_arrivalScheduling` TEXT, `intent_attributes` TEXT, `intent_confidence` TEXT NOT NULL, `intent_departure_lat` REAL, `intent_departure_lon` REAL, `intent_departure_name` TEXT, `intent_departure_shortName` TEXT, `intent_departure_sourceName` TEXT, `intent_departure_sourceId` TEXT, `intent_departure_type` TEXT, `intent_departure_attributes` TEXT, `intent_departure_address_street` TEXT, `intent_departure_address_streetNumber` TEXT, `intent_departure_address_locality` TEXT, `intent_departure_address_adminAreaLevel1` TEXT, `intent_departure_address_adminAreaLevel2` TEXT, `intent_departure_address_country` TEXT, `intent_departure_address_postalCode` TEXT, `intent_arrival_lat` REAL, `intent_arrival_lon` REAL, `intent_arrival_name` TEXT, `intent_arrival_shortName` TEXT, `intent_arrival_sourceName` TEXT, `intent_arrival_sourceId` TEXT, `intent_arrival_type` TEXT, `intent_arrival_attributes` TEXT, `intent_arrival_address_street` TEXT, `intent_arrival_address_streetNumber` TEXT, `intent_arrival_address_locality` TEXT, `intent_arrival_address_adminAreaLevel1` TEXT, `intent_arrival_address_adminAreaLevel2` TEXT, `intent_arrival_address_country` TEXT, `intent_arrival_address_postalCode` TEXT, `intent_repeating_startDate` TEXT, `intent_repeating_endDate` TEXT, `intent_repeating_activeDays` INTEGER, PRIMARY KEY(`id`))");
        // `index` is quoted because it is an SQL keyword. ON DELETE CASCADE removes a bookmark's
        // legs when that bookmark row is deleted, provided SQLite enforces foreign keys.
        database.execSQL("CREATE TABLE `journey_intent_leg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarkId` TEXT NOT NULL, `transitMode` TEXT, `departureScheduling` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `index` INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, FOREIGN KEY(`bookmarkId`) REFERENCES `journey_intent_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the foreign key column lets lookups of a bookmark's legs, and the cascade,
        // avoid scanning the whole leg table.
        database.execSQL("CREATE INDEX `index_journey_intent_leg_bookmarkId` ON `journey_intent_leg` (`bookmarkId`)");
    }
}
