/*
 * Room migration from schema 13 to 14. It creates the user_state_info table and rebuilds
 * journey_intent with a new nullable userStateId column referencing it. SQLite's ALTER TABLE
 * cannot add a foreign key, so rows are copied into temp, the old table is dropped, temp is
 * renamed and the indexes are created again.
 */
package com.cyletec;

public class Migration13To14 extends androidx.room.migration.Migration {
    public Migration13To14() { super(13, 14); }

    @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Created first so the foreign key on temp.userStateId names a table that exists. IF NOT
        // EXISTS makes this step a no-op when the table is already present.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `user_state_info` (`id` INTEGER NOT NULL, `state` TEXT NOT NULL, `idleReason` TEXT NOT NULL, `confidence` REAL NOT NULL, `journeyId` TEXT, `timestamp` INTEGER NOT NULL, `attributes` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, PRIMARY KEY(`id`))");

        // New journey_intent layout, matching the copied columns except that userStateId is added
        // in third position. Both foreign keys cascade on delete, so removing a bookmark or user
        // state row also deletes its intents.
        database.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarkId` TEXT, `userStateId` INTEGER, `sourceId` TEXT, `sourceName` TEXT, `departureScheduling` TEXT, `viaPois` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `confidence` TEXT NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `repeating_startDate` TEXT, `repeating_endDate` TEXT, `repeating_activeDays` INTEGER, FOREIGN KEY(`bookmarkId`) REFERENCES `journey_intent_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userStateId`) REFERENCES `user_state_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

        // Columns are paired by position, so this list must follow temp's column order. The
        // literal null fills userStateId for every existing row, so no intent is linked to a user
        // state after the upgrade.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `bookmarkId`, null, `sourceId`, `sourceName`, `departureScheduling`, `viaPois`, `arrivalScheduling`, `attributes`, `confidence`, `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_attributes`, `departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_attributes`, `arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode`, `repeating_startDate`, `repeating_endDate`, `repeating_activeDays` FROM `journey_intent`");

        database.execSQL("DROP TABLE `journey_intent`");

        // Renaming temp gives the rebuilt table the journey_intent name that the rest of the
        // schema refers to.
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey_intent`");

        // Created after the rename so they attach to journey_intent; dropping the old table
        // removed its indexes along with it.
        database.execSQL(
                "CREATE  INDEX `index_journey_intent_bookmarkId` ON `journey_intent` (`bookmarkId`)");
        database.execSQL(
                "CREATE  INDEX `index_journey_intent_userStateId` ON `journey_intent` (`userStateId`)");

    }
}
