/*
 * Restructures the journey tables in place. Each row of journey_intent_bookmark is split into a
 * narrow bookmark row and a new journey_intent row, and each leg is re-pointed from its bookmark's
 * text id to the new intent's integer id. Every reshaped table is built as a temp table, filled
 * from the old one, then swapped in. The statements must run in the order shown, because each copy
 * reads a table that a later statement drops.
 */
package com.cyletec;

/**
 * Moves the journey intents out of the bookmark table into their own table and links the legs
 * to the intents instead of the bookmarks.
 */
public class JourneyIntentMigration12To13 extends androidx.room.migration.Migration {

    /**
     * Declares the step from schema version 12 to 13, so Room calls migrate only when opening a
     * version 12 database that must reach 13.
     */
    public JourneyIntentMigration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // The intent columns lose the intent_ prefix they had in the bookmark table. bookmarkId is
        // a plain TEXT column here so it can carry the old bookmark id for the leg lookup below.
        database.execSQL("CREATE TABLE `temp_intent` (`id` INTEGER PRIMARY KEY NOT NULL, `bookmarkId` TEXT, `sourceId` TEXT, `sourceName` TEXT, `departureScheduling` TEXT, `viaPois` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `confidence` TEXT NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `repeating_startDate` TEXT, `repeating_endDate` TEXT, `repeating_activeDays` INTEGER)");
        // Columns are copied by position: the bookmark's rowid becomes the intent's id and the
        // bookmark's text id becomes bookmarkId. A bookmark with rowid 7 and id "abc" therefore
        // yields intent 7 linked to "abc". This read must happen before journey_intent_bookmark is
        // dropped.
        database.execSQL("INSERT INTO `temp_intent` SELECT `rowid`, `id`, `intent_sourceId`, `intent_sourceName`, `intent_departureScheduling`, `intent_viaPois`, `intent_arrivalScheduling`, `intent_attributes`, `intent_confidence`, `intent_departure_lat`, `intent_departure_lon`, `intent_departure_name`, `intent_departure_shortName`, `intent_departure_sourceName`, `intent_departure_sourceId`, `intent_departure_type`, `intent_departure_attributes`, `intent_departure_address_street`, `intent_departure_address_streetNumber`, `intent_departure_address_locality`, `intent_departure_address_adminAreaLevel1`, `intent_departure_address_adminAreaLevel2`, `intent_departure_address_country`, `intent_departure_address_postalCode`, `intent_arrival_lat`, `intent_arrival_lon`, `intent_arrival_name`, `intent_arrival_shortName`, `intent_arrival_sourceName`, `intent_arrival_sourceId`, `intent_arrival_type`, `intent_arrival_attributes`, `intent_arrival_address_street`, `intent_arrival_address_streetNumber`, `intent_arrival_address_locality`, `intent_arrival_address_adminAreaLevel1`, `intent_arrival_address_adminAreaLevel2`, `intent_arrival_address_country`, `intent_arrival_address_postalCode`, `intent_repeating_startDate`, `intent_repeating_endDate`, `intent_repeating_activeDays` FROM `journey_intent_bookmark`");
        // Keeps the same leg columns as before, except that bookmarkId is replaced by
        // journeyIntentId, which is nullable in this temp table.
        database.execSQL("CREATE TABLE `temp_leg` (`id` INTEGER PRIMARY KEY NOT NULL, `journeyIntentId` INTEGER, `transitMode` TEXT, `departureScheduling` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `index` INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT)");
        // The scalar subquery turns each leg's bookmarkId into the id of the intent created from
        // that bookmark, so it depends on temp_intent already being filled. A leg whose bookmarkId
        // matches no intent gets NULL. Leg ids are kept unchanged.
        database.execSQL("INSERT INTO `temp_leg` SELECT `id`, " +
                "(SELECT `temp_intent`.id FROM `temp_intent` WHERE `temp_intent`.bookmarkId = `journey_intent_leg`.bookmarkId), " +
                "`transitMode`, `departureScheduling`, `arrivalScheduling`, `attributes`, `index`, " +
                "`departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_attributes`, " +
                "`departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, " +
                "`departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, " +
                "`arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_attributes`, " +
                "`arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, " +
                "`arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode` FROM `journey_intent_leg`");

        // Dropped only after its rows are in temp_leg; it is recreated with the new foreign key
        // further down.
        database.execSQL("DROP TABLE `journey_intent_leg`");

        // The bookmark table keeps just these four columns; the intent fields now live in
        // journey_intent.
        database.execSQL("CREATE TABLE `temp_bookmark` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `invalidated` INTEGER NOT NULL, `lastInvalidatedDate` TEXT, PRIMARY KEY(`id`))");
        database.execSQL("INSERT INTO `temp_bookmark` SELECT `id`, `origin`, `invalidated`, `lastInvalidatedDate` FROM `journey_intent_bookmark`");

        // Dropped only now, after both temp_intent and temp_bookmark have read from it. The rename
        // then gives the narrowed copy the old name that journey_intent refers to.
        database.execSQL("DROP TABLE `journey_intent_bookmark`");
        database.execSQL("ALTER TABLE `temp_bookmark` RENAME TO `journey_intent_bookmark`");

        // bookmarkId references journey_intent_bookmark.id with ON DELETE CASCADE, so deleting a
        // bookmark removes its intents. The id column gains AUTOINCREMENT.
        database.execSQL("CREATE TABLE `journey_intent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarkId` TEXT, `sourceId` TEXT, `sourceName` TEXT, `departureScheduling` TEXT, `viaPois` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `confidence` TEXT NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `repeating_startDate` TEXT, `repeating_endDate` TEXT, `repeating_activeDays` INTEGER, FOREIGN KEY(`bookmarkId`) REFERENCES `journey_intent_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // SELECT * relies on temp_intent having exactly the same columns, in the same order, as
        // journey_intent. The copied ids stay as set above, and intents added later are numbered
        // after the largest of them.
        database.execSQL("INSERT INTO `journey_intent` SELECT * FROM `temp_intent`");
        database.execSQL("DROP TABLE `temp_intent`");
        // The index and table definitions must match the version 13 entities exactly, because Room
        // checks the migrated schema against them after migrate returns and rejects any
        // difference.
        database.execSQL("CREATE  INDEX `index_journey_intent_bookmarkId` ON `journey_intent` (`bookmarkId`)");

        // journeyIntentId is NOT NULL here and references journey_intent with ON DELETE CASCADE,
        // so removing an intent removes its legs.
        database.execSQL("CREATE TABLE IF NOT EXISTS `journey_intent_leg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journeyIntentId` INTEGER NOT NULL, `transitMode` TEXT, `departureScheduling` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `index` INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, FOREIGN KEY(`journeyIntentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // Because the target column is NOT NULL, every leg must have resolved to an intent in the
        // subquery above for this copy to succeed.
        database.execSQL("INSERT INTO `journey_intent_leg` SELECT * FROM `temp_leg`");
        database.execSQL("DROP TABLE `temp_leg`");
        database.execSQL("CREATE  INDEX `index_journey_intent_leg_journeyIntentId` ON `journey_intent_leg` (`journeyIntentId`)");

    }
}
