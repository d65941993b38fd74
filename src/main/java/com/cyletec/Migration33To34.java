/*
 * Rebuilds the journey table for schema 34 by copying its current columns into a new `temp` table,
 * dropping the old table, giving temp the name journey, and then adding a fares column that
 * defaults to '[]' and a nullable unavailable column. Each statement depends on the one before it,
 * so they must run in this order.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migrates database from version 33 to 34.
 */
class Migration33To34 extends Migration {

  public Migration33To34() {
    // Room applies this migration when it opens a version-33 database for code that expects
    // version 34.
    super(33, 34);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // Column order here matters because the INSERT below lists no target columns and fills them by
    // position, with id as the primary key. The NOT NULL columns reject NULL, so a journey row
    // holding NULL in one of them makes the copy throw and the migration fail.
    database.execSQL("CREATE TABLE IF NOT EXISTS `temp`"
        + " (`id` TEXT NOT NULL,"
        + " `departureTimestampPlanned` INTEGER NOT NULL,"
        + " `departureTimestampActual` INTEGER,"
        + " `departureTimezone` TEXT,"
        + " `arrivalTimestampPlanned` INTEGER NOT NULL,"
        + " `arrivalTimestampActual` INTEGER,"
        + " `arrivalTimezone` TEXT,"
        + " `confidence` TEXT,"
        + " `frequency` INTEGER,"
        + " `attributes` TEXT NOT NULL,"
        + " `departure_lat` REAL NOT NULL,"
        + " `departure_lon` REAL NOT NULL,"
        + " `departure_name` TEXT NOT NULL,"
        + " `departure_shortName` TEXT,"
        + " `departure_sourceName` TEXT NOT NULL,"
        + " `departure_sourceId` TEXT NOT NULL,"
        + " `departure_type` TEXT,"
        + " `departure_icon` TEXT,"
        + " `departure_attributes` TEXT NOT NULL,"
        + " `departure_address_street` TEXT,"
        + " `departure_address_streetNumber` TEXT,"
        + " `departure_address_locality` TEXT,"
        + " `departure_address_adminAreaLevel1` TEXT,"
        + " `departure_address_adminAreaLevel2` TEXT,"
        + " `departure_address_country` TEXT,"
        + " `departure_address_postalCode` TEXT,"
        + " `arrival_lat` REAL NOT NULL,"
        + " `arrival_lon` REAL NOT NULL,"
        + " `arrival_name` TEXT NOT NULL,"
        + " `arrival_shortName` TEXT,"
        + " `arrival_sourceName` TEXT NOT NULL,"
        + " `arrival_sourceId` TEXT NOT NULL,"
        + " `arrival_type` TEXT,"
        + " `arrival_icon` TEXT,"
        + " `arrival_attributes` TEXT NOT NULL,"
        + " `arrival_address_street` TEXT,"
        + " `arrival_address_streetNumber` TEXT,"
        + " `arrival_address_locality` TEXT,"
        + " `arrival_address_adminAreaLevel1` TEXT,"
        + " `arrival_address_adminAreaLevel2` TEXT,"
        + " `arrival_address_country` TEXT,"
        + " `arrival_address_postalCode` TEXT,"
        + " `freq_info_frequency` INTEGER,"
        + " `freq_info_frequencyType` TEXT, PRIMARY KEY(`id`))");

    // The SELECT list matches temp's column order one for one, and WHERE 1 is true for each row,
    // so every journey row is copied.
    database.execSQL("INSERT INTO `temp` SELECT"
        + " `id`,"
        + " `departureTimestampPlanned`,"
        + " `departureTimestampActual`,"
        + " `departureTimezone`,"
        + " `arrivalTimestampPlanned`,"
        + " `arrivalTimestampActual`,"
        + " `arrivalTimezone`,"
        + " `confidence`,"
        + " `frequency`,"
        + " `attributes`,"
        + " `departure_lat`,"
        + " `departure_lon`,"
        + " `departure_name`,"
        + " `departure_shortName`,"
        + " `departure_sourceName`,"
        + " `departure_sourceId`,"
        + " `departure_type`,"
        + " `departure_icon`,"
        + " `departure_attributes`,"
        + " `departure_address_street`,"
        + " `departure_address_streetNumber`,"
        + " `departure_address_locality`,"
        + " `departure_address_adminAreaLevel1`,"
        + " `departure_address_adminAreaLevel2`,"
        + " `departure_address_country`,"
        + " `departure_address_postalCode`,"
        + " `arrival_lat`,"
        + " `arrival_lon`,"
        + " `arrival_name`,"
        + " `arrival_shortName`,"
        + " `arrival_sourceName`,"
        + " `arrival_sourceId`,"
        + " `arrival_type`,"
        + " `arrival_icon`,"
        + " `arrival_attributes`,"
        + " `arrival_address_street`,"
        + " `arrival_address_streetNumber`,"
        + " `arrival_address_locality`,"
        + " `arrival_address_adminAreaLevel1`,"
        + " `arrival_address_adminAreaLevel2`,"
        + " `arrival_address_country`,"
        + " `arrival_address_postalCode`,"
        + " `freq_info_frequency`,"
        + " `freq_info_frequencyType` FROM `journey` WHERE 1");
    // The old table has to be gone before the rename, because SQLite will not rename a table onto
    // a name that already exists.
    database.execSQL("DROP TABLE `journey`");
    database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");
    // SQLite accepts an added NOT NULL column only with a non-null default, so every existing
    // journey gets '[]' as its fares value.
    database.execSQL("ALTER TABLE `journey` ADD `fares` TEXT NOT NULL DEFAULT '[]'");
    // This column has no default, so existing rows get NULL for unavailable.
    database.execSQL("ALTER TABLE `journey` ADD `unavailable` INTEGER");
  }
}
