/*
 * Room migration from schema version 14 to 15. It creates a journey_state_info table, then
 * rebuilds journey with a new nullable journeyStateId column that references it. The rebuild
 * copies rows into a temp table, drops the old table, renames temp to journey, and recreates the
 * indexes. Copy, drop and rename must run in that order: data is copied before the drop, and the
 * name is free only after it.
 */
package com.cyletec;

public class Migration14To15 extends androidx.room.migration.Migration {
    public Migration14To15() {
        super(14, 15);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // IF NOT EXISTS lets this statement pass when the table is already present. Its INTEGER id
        // matches the type of journey.journeyStateId, and every poi_ column is nullable, so a
        // state row can exist without them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `journey_state_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT" +
                " NOT NULL, `state` TEXT NOT NULL, `confidence` REAL NOT NULL, `legId` TEXT, " +
                "`timestamp` INTEGER NOT NULL, `attributes` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT," +
                " `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_attributes` TEXT, " +
                "`poi_address_street` TEXT, `poi_address_streetNumber` TEXT, " +
                "`poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, " +
                "`poi_address_country` TEXT, `poi_address_postalCode` TEXT)");

        // The target shape of journey: the old columns plus journeyStateId in third position.
        // Deleting a bookmark or a state row cascades to its journeys. Names, types, nullability
        // and keys must match the version 15 entity, or Room's schema check after migration fails.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `bookmarkId` TEXT, `journeyStateId` " +
                "INTEGER, `departureTimestampPlanned` INTEGER " +
                "NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` " +
                "INTEGER NOT NULL, " +
                "`arrivalTimestampActual` INTEGER, `arrivalTimezone` " +
                "TEXT, `confidence` TEXT, `frequency` INTEGER, `attributes` TEXT, " +
                "`departure_lat` REAL NOT NULL, `departure_lon` " +
                "REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, " +
                "`departure_sourceName` TEXT NOT NULL, " +
                "`departure_sourceId` TEXT NOT" +
                " NULL, `departure_type` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, " +
                "`departure_address_streetNumber` TEXT, " +
                "`departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, " +
                "`departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, " +
                "`departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, " +
                "`arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, " +
                "`arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, " +
                "`arrival_type` TEXT, `arrival_attributes` TEXT," +
                " `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, " +
                "`arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, " +
                "`arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` " +
                "TEXT, PRIMARY KEY(`id`), " +
                "FOREIGN KEY(`bookmarkId`) REFERENCES `journey_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE " +
                "CASCADE , FOREIGN KEY(`journeyStateId`) REFERENCES `journey_state_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

        // A positional copy, so the SELECT list must follow temp's column order exactly. The null
        // in third position fills journeyStateId, so every existing journey keeps its id and
        // bookmarkId and starts with no state link.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `bookmarkId`, null, `departureTimestampPlanned`, " +
                "`departureTimestampActual`, `departureTimezone`, `arrivalTimestampPlanned`, " +
                "`arrivalTimestampActual`, `arrivalTimezone`, `confidence`, `frequency`, " +
                "`attributes`, `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, " +
                "`departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_attributes`, " +
                "`departure_address_street`, `departure_address_streetNumber`, " +
                "`departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, " +
                "`departure_address_country`, `departure_address_postalCode`, `arrival_lat`, " +
                "`arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, " +
                "`arrival_sourceId`, `arrival_type`, `arrival_attributes`, `arrival_address_street`, " +
                "`arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, " +
                "`arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode` " +
                "FROM `journey`");

        // Dropping journey also drops its old indexes, which is why both are created again below.
        database.execSQL("DROP TABLE `journey`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");
        // Index names and columns must match the entity's index definitions for Room's validation
        // to pass.
        database.execSQL("CREATE  INDEX `index_journey_bookmarkId` ON `journey` (`bookmarkId`)");
        database.execSQL("CREATE  INDEX `index_journey_journeyStateId` ON `journey` (`journeyStateId`)");
    }
}
