/*
 * Runs a fixed sequence of SQL statements to move the Room schema from version 35 to 36. Four
 * tables are dropped and recreated, so their existing rows are discarded. Only journey_bookmark
 * keeps its rows: they are copied through a temporary table before the old bookmark tables are
 * dropped. The statements run in order, and the bookmark steps depend on it. Each later step reads
 * or replaces a table that an earlier step produced.
 */
package com.cyletec;

/**
 * Recreates the user state and journey intent tables, folds deleted bookmarks into a flag on
 * journey_bookmark and adds the fact and synced tables.
 */
class Migration35To36 extends androidx.room.migration.Migration {

    /**
     * The two numbers are the schema versions this migration starts from and produces.
     */
    public Migration35To36() {
        super(35, 36);
    }

    @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Dropping these four tables removes all their rows; nothing from them is copied forward.
        database.execSQL("DROP TABLE `user_state_info`");
        database.execSQL("DROP TABLE `journey_intent`");
        database.execSQL("DROP TABLE `journey_intent_leg`");
        database.execSQL("DROP TABLE `journey_intent_bookmark`");
        // The POI fields are stored as flat poi_-prefixed columns. Both foreign keys use NO
        // ACTION, so deleting a journey or an intent does not touch these rows.
        database.execSQL("CREATE TABLE `user_state_info` (`id` INTEGER NOT NULL, `state` TEXT NOT NULL, `idleReason` TEXT NOT NULL, `confidence` REAL NOT NULL, `journeyId` TEXT, `intentId` TEXT, `legId` TEXT, `expires` INTEGER NOT NULL, `locationAttributes` TEXT, `attributes` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_icon` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`intentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL("CREATE INDEX `index_user_state_info_journeyId` ON `user_state_info` (`journeyId`)");
        database.execSQL("CREATE INDEX `index_user_state_info_intentId` ON `user_state_info` (`intentId`)");
        database.execSQL("CREATE TABLE  `journey_intent` (`id` TEXT NOT NULL, `sourceId` TEXT, `sourceName` TEXT, `departureScheduling` TEXT, `viaPois` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT NOT NULL, `confidence` TEXT NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `repeating_startDate` TEXT, `repeating_endDate` TEXT, `repeating_activeDays` INTEGER, PRIMARY KEY(`id`))");
        // Leg rows are deleted along with their parent intent through ON DELETE CASCADE. The
        // column `index` must stay quoted in backticks because index is an SQL keyword.
        database.execSQL("CREATE TABLE `journey_intent_leg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journeyIntentId` TEXT NOT NULL, `transitMode` TEXT, `departureScheduling` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `confidence` TEXT, `index` INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `details_headsign` TEXT, `details_tripHeadsign` TEXT, `details_serviceType` TEXT, `details_serviceName` TEXT, `details_serviceShortName` TEXT, `details_transportId` TEXT, `details_operatorCode` TEXT, `details_operatorName` TEXT, `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual` TEXT, `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual` TEXT, `details_sections` TEXT, `details_color` TEXT, `details_textColor` TEXT, `details_icon` TEXT, `details_iconShape` TEXT, `details_frequency` INTEGER, `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT, `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER, `details_cancelled` INTEGER, FOREIGN KEY(`journeyIntentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX `index_journey_intent_leg_journeyIntentId` ON `journey_intent_leg` (`journeyIntentId`)");
        // The deleted and invalidated flags are NOT NULL integers, so every insert must supply
        // them.
        database.execSQL("CREATE TABLE `journey_intent_bookmark` (`id` TEXT NOT NULL, `intentId` TEXT NOT NULL, `origin` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `invalidated` INTEGER NOT NULL, `lastInvalidatedDate` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`intentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL("CREATE INDEX `index_journey_intent_bookmark_intentId` ON `journey_intent_bookmark` (`intentId`)");

        // CREATE TABLE fails if a table named temp already exists.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Every existing bookmark is copied with deleted set to 0.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `journeyId`, 0 FROM `journey_bookmark`");
        // Example: if journey_bookmark holds b1 and b2, and deleted_bookmark lists b2, the result
        // is b1 with 0 and b2 with 1. Ids listed in deleted_bookmark that have no bookmark row
        // change nothing.
        database.execSQL("UPDATE `temp` SET `deleted` = 1 WHERE `id` IN (SELECT `bookmarkId` FROM `deleted_bookmark`)");
        // This drop must come after the copy and the update, because both read from the old
        // tables.
        database.execSQL("DROP TABLE `journey_bookmark`");
        database.execSQL("DROP TABLE `deleted_bookmark`");
        // The old index was dropped together with the old table, so it is recreated on the renamed
        // table.
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey_bookmark`");
        database.execSQL("CREATE INDEX `index_journey_bookmark_journeyId` ON `journey_bookmark` (`journeyId`)");

        // Expiration and all constraint columns are nullable, so a fact may carry no time or
        // location limit.
        database.execSQL("CREATE TABLE `fact` (`id` TEXT NOT NULL, `childId` TEXT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `confidence` TEXT NOT NULL, `expiration` INTEGER, `constraint_time_from` INTEGER, `constraint_time_to` INTEGER, `constraint_location_latitude` REAL, `constraint_location_longitude` REAL, `constraint_location_radius` INTEGER, PRIMARY KEY(`id`))");
        database.execSQL("CREATE INDEX `index_fact_label` ON `fact` (`label`)");

        // The table is dropped without copying its rows into fact.
        database.execSQL("DROP TABLE `journey_fact_label`");
        // The single data column is the primary key, so each value can be stored only once.
        database.execSQL("CREATE TABLE `synced` (`data` TEXT NOT NULL, PRIMARY KEY(`data`))");
    }
}
