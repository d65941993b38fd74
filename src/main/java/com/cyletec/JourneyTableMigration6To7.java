/*
 * Room migration from version 6 to 7. It rebuilds the journey table through a temporary table: it
 * creates the table with the target schema, copies every row, drops the old table and renames the
 * new one into place. It then adds journey_bookmark if that table is missing.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Recreates the journey table with the new column definitions, copying the existing rows, and adds the journey
 * bookmark table.
 */
public class JourneyTableMigration6To7 extends Migration {


    /**
     * Room runs this when it upgrades a database across the step from version 6 to 7.
     */
    public JourneyTableMigration6To7() {
        super(6, 7);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        // This statement has no IF NOT EXISTS, so a leftover table called temp makes it throw. The
        // departure and arrival groups flatten a place with its address. In each group, the
        // coordinates, name, source name and source id are NOT NULL.
        database.execSQL("CREATE TABLE `temp` ("
                + "`id` TEXT PRIMARY KEY NOT NULL, "
                + "`departureTimestampPlanned` INTEGER NOT NULL, "
                + "`departureTimestampActual` INTEGER, "
                + "`departureTimezone` TEXT, "
                + "`arrivalTimestampPlanned` INTEGER NOT NULL, "
                + "`arrivalTimestampActual` INTEGER, "
                + "`arrivalTimezone` TEXT, "
                + "`confidence` TEXT, "
                + "`frequency` INTEGER, "
                + "`attributes` TEXT, "
                + "`departure_lat` REAL NOT NULL, "
                + "`departure_lon` REAL NOT NULL, "
                + "`departure_name` TEXT NOT NULL, "
                + "`departure_shortName` TEXT, "
                + "`departure_sourceName` TEXT NOT NULL, "
                + "`departure_sourceId` TEXT NOT NULL, "
                + "`departure_type` TEXT, "
                + "`departure_attributes` TEXT, "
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
                + "`arrival_attributes` TEXT, "
                + "`arrival_address_street` TEXT, "
                + "`arrival_address_streetNumber` TEXT, "
                + "`arrival_address_locality` TEXT, "
                + "`arrival_address_adminAreaLevel1` TEXT, "
                + "`arrival_address_adminAreaLevel2` TEXT, "
                + "`arrival_address_country` TEXT, "
                + "`arrival_address_postalCode` TEXT"
                + ")");
        // Positional copy: the old journey table must have the same 40 columns in this order. A
        // NULL in any NOT NULL column, such as departureTimestampPlanned or departure_name, aborts
        // the migration.
        database.execSQL("INSERT INTO `temp` SELECT * FROM `journey`");
        database.execSQL("DROP TABLE `journey`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");

        // The table pairs a bookmark id with a journeyId and declares no foreign key, so nothing
        // here checks that the journey exists. It starts empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS `journey_bookmark` ("
                + "`id` TEXT PRIMARY KEY NOT NULL, "
                + "`journeyId` TEXT NOT NULL"
                + ")");
    }
}
