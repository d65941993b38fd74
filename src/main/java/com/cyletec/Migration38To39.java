/*
 * Room schema migration from version 38 to 39 that rebuilds the journey table by copying. It
 * creates a table named temp with the version-39 column set and constraints, copies every row
 * across, drops the old journey table and renames temp to journey. The four statements depend on
 * that order: the copy needs both tables to exist, and the rename needs the old name to be free.
 */
package com.cyletec;

/**
 * Room picks this migration when the stored schema version is 38 and the target version is 39.
 */
class Migration38To39 extends androidx.room.migration.Migration {
    public Migration38To39() { super(38, 39); }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // SQLite cannot change a column's type or NOT NULL constraint in place, so the table is
        // rebuilt from scratch. The column names, types and nullability here must match what Room
        // expects for the journey entity at version 39, or Room's schema check fails on open.
        // Departure and arrival places are stored as column groups with departure_ and arrival_
        // prefixes, each holding coordinates, names, source fields and an address split into
        // separate columns.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, "
                + "`departureTimestampPlanned` INTEGER NOT NULL, "
                + "`departureTimestampActual` INTEGER, "
                + "`departureTimezone` TEXT, "
                + "`arrivalTimestampPlanned` INTEGER NOT NULL, "
                + "`arrivalTimestampActual` INTEGER, "
                + "`arrivalTimezone` TEXT, "
                + "`confidence` TEXT, "
                + "`frequency` INTEGER, "
                + "`attributes` TEXT NOT NULL, "
                + "`fares` TEXT NOT NULL, "
                + "`intermodal` INTEGER NOT NULL, "
                + "`departure_lat` REAL NOT NULL, "
                + "`departure_lon` REAL NOT NULL, "
                + "`departure_name` TEXT NOT NULL, "
                + "`departure_shortName` TEXT, "
                + "`departure_sourceName` TEXT NOT NULL, "
                + "`departure_sourceId` TEXT NOT NULL, "
                + "`departure_type` TEXT, "
                + "`departure_icon` TEXT, "
                + "`departure_attributes` TEXT NOT NULL, "
                + "`departure_address_street` TEXT, "
                + "`departure_address_streetNumber` TEXT, "
                + "`departure_address_locality` TEXT, "
                + "`departure_address_adminAreaLevel1` TEXT, "
                + "`departure_address_adminAreaLevel2` TEXT, "
                + "`departure_address_country` TEXT, "
                + "`departure_address_postalCode` TEXT, "
                + "`arrival_lat` REAL NOT NULL, "
                + "`arrival_lon` REAL NOT NULL, "
                + "`arrival_name` TEXT NOT NULL, "
                + "`arrival_shortName` TEXT, "
                + "`arrival_sourceName` TEXT NOT NULL, "
                + "`arrival_sourceId` TEXT NOT NULL, "
                + "`arrival_type` TEXT, "
                + "`arrival_icon` TEXT, "
                + "`arrival_attributes` TEXT NOT NULL, "
                + "`arrival_address_street` TEXT, "
                + "`arrival_address_streetNumber` TEXT, "
                + "`arrival_address_locality` TEXT, "
                + "`arrival_address_adminAreaLevel1` TEXT, "
                + "`arrival_address_adminAreaLevel2` TEXT, "
                + "`arrival_address_country` TEXT, "
                + "`arrival_address_postalCode` TEXT, "
                + "`freq_info_frequencyType` TEXT, "
                + "`freq_info_frequency` INTEGER, "
                + "PRIMARY KEY(`id`))");

        // INSERT ... SELECT fills the columns by position, not by name, so this SELECT list must
        // keep exactly the same order as the CREATE statement above. The old journey table must
        // already have every listed column. Any existing row with NULL in a column declared NOT
        // NULL in temp makes the insert fail with a constraint error, and the migration stops
        // there.
        database.execSQL("INSERT INTO `temp` SELECT "
                + "`id`, "
                + "`departureTimestampPlanned`, "
                + "`departureTimestampActual`, "
                + "`departureTimezone`, "
                + "`arrivalTimestampPlanned`, "
                + "`arrivalTimestampActual`, "
                + "`arrivalTimezone`, "
                + "`confidence`, "
                + "`frequency`, "
                + "`attributes`, "
                + "`fares`, "
                + "`intermodal`, "
                + "`departure_lat`, "
                + "`departure_lon`, "
                + "`departure_name`, "
                + "`departure_shortName`, "
                + "`departure_sourceName`, "
                + "`departure_sourceId`, "
                + "`departure_type`, "
                + "`departure_icon`, "
                + "`departure_attributes`, "
                + "`departure_address_street`, "
                + "`departure_address_streetNumber`, "
                + "`departure_address_locality`, "
                + "`departure_address_adminAreaLevel1`, "
                + "`departure_address_adminAreaLevel2`, "
                + "`departure_address_country`, "
                + "`departure_address_postalCode`, "
                + "`arrival_lat`, "
                + "`arrival_lon`, "
                + "`arrival_name`, "
                + "`arrival_shortName`, "
                + "`arrival_sourceName`, "
                + "`arrival_sourceId`, "
                + "`arrival_type`, "
                + "`arrival_icon`, "
                + "`arrival_attributes`, "
                + "`arrival_address_street`, "
                + "`arrival_address_streetNumber`, "
                + "`arrival_address_locality`, "
                + "`arrival_address_adminAreaLevel1`, "
                + "`arrival_address_adminAreaLevel2`, "
                + "`arrival_address_country`, "
                + "`arrival_address_postalCode`, "
                + "`freq_info_frequencyType`, "
                + "`freq_info_frequency` "
                + "FROM `journey`");

        // The drop runs only after the copy has succeeded, since a failed insert throws before
        // this line.
        database.execSQL("DROP TABLE `journey`");
        // After the rename, the rebuilt table carries the journey name and the name temp is free
        // again.
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");
    }
}
