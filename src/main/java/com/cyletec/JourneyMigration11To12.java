/*
 * Room migration from schema 11 to 12 that rebuilds the journey table with a new nullable
 * bookmarkId column holding a foreign key to journey_bookmark. It creates temp in the new layout,
 * copies every row across, drops the old table, renames temp into its place and recreates the
 * bookmarkId index. It then fills bookmarkId from journey_bookmark and adds an origin column to
 * journey_intent_bookmark.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class JourneyMigration11To12 extends Migration {

  public JourneyMigration11To12() {
    super(11, 12);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // Column order here must match the SELECT list below, because INSERT INTO temp SELECT fills
    // columns by position; bookmarkId is the second column.
    database.execSQL("CREATE TABLE `temp` ("
        + "`id` TEXT NOT NULL"
        + ", `bookmarkId` TEXT"
        + ", `departureTimestampPlanned` INTEGER NOT NULL"
        + ", `departureTimestampActual` INTEGER"
        + ", `departureTimezone` TEXT"
        + ", `arrivalTimestampPlanned` INTEGER NOT NULL"
        + ", `arrivalTimestampActual` INTEGER"
        + ", `arrivalTimezone` TEXT"
        + ", `confidence` TEXT"
        + ", `frequency` INTEGER"
        + ", `attributes` TEXT"
        + ", `departure_lat` REAL NOT NULL"
        + ", `departure_lon` REAL NOT NULL"
        + ", `departure_name` TEXT NOT NULL"
        + ", `departure_shortName` TEXT"
        + ", `departure_sourceName` TEXT NOT NULL"
        + ", `departure_sourceId` TEXT NOT NULL"
        + ", `departure_type` TEXT"
        + ", `departure_attributes` TEXT"
        + ", `departure_address_street` TEXT"
        + ", `departure_address_streetNumber` TEXT"
        + ", `departure_address_locality` TEXT"
        + ", `departure_address_adminAreaLevel1` TEXT"
        + ", `departure_address_adminAreaLevel2` TEXT"
        + ", `departure_address_country` TEXT"
        + ", `departure_address_postalCode` TEXT"
        + ", `arrival_lat` REAL NOT NULL"
        + ", `arrival_lon` REAL NOT NULL"
        + ", `arrival_name` TEXT NOT NULL"
        + ", `arrival_shortName` TEXT"
        + ", `arrival_sourceName` TEXT NOT NULL"
        + ", `arrival_sourceId` TEXT NOT NULL"
        + ", `arrival_type` TEXT"
        + ", `arrival_attributes` TEXT"
        + ", `arrival_address_street` TEXT"
        + ", `arrival_address_streetNumber` TEXT"
        + ", `arrival_address_locality` TEXT"
        + ", `arrival_address_adminAreaLevel1` TEXT"
        + ", `arrival_address_adminAreaLevel2` TEXT"
        + ", `arrival_address_country` TEXT"
        + ", `arrival_address_postalCode` TEXT"
        + ", PRIMARY KEY(`id`)"
        + ", FOREIGN KEY(`bookmarkId`) REFERENCES `journey_bookmark`(`id`) ON UPDATE NO ACTION ON"
        + " DELETE CASCADE )"
        );

    // The literal null lands in bookmarkId, so every copied row starts without a bookmark; all
    // other columns are copied unchanged from the old journey table.
    database.execSQL("INSERT INTO `temp` SELECT "
        + "`id`, null, `departureTimestampPlanned`, `departureTimestampActual`, `departureTimezone`,"
        + " `arrivalTimestampPlanned`, `arrivalTimestampActual`, `arrivalTimezone`, `confidence`, "
        + "`frequency`, `attributes`, `departure_lat`, `departure_lon`, `departure_name`, "
        + "`departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, "
        + "`departure_attributes`, `departure_address_street`,"
        + " `departure_address_streetNumber`, `departure_address_locality`, "
        + "`departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, "
        + "`departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, "
        + "`arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, "
        + "`arrival_attributes`, `arrival_address_street`,"
        + " `arrival_address_streetNumber`, `arrival_address_locality`, "
        + "`arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, "
        + "`arrival_address_country`, `arrival_address_postalCode` FROM `journey`");

    // The old table is dropped only after its rows have been copied, and temp then takes over the
    // journey name.
    database.execSQL("DROP TABLE `journey`");
    database.execSQL("ALTER TABLE `temp` RENAME TO `journey`");

    //recreate index after table recreation
    database.execSQL("CREATE  INDEX `index_journey_bookmarkId`"
        + " ON `journey` (`bookmarkId`)");

    // Links each journey to the bookmark whose journeyId equals its id; the EXISTS guard leaves
    // journeys without a bookmark at null. Example: a bookmark b1 with journeyId j1 sets
    // bookmarkId to b1 on journey j1. When several bookmarks share a journeyId, the scalar
    // subquery takes the first row SQLite returns.
    database.execSQL
        ("UPDATE `journey` SET bookmarkId = (SELECT `journey_bookmark`.id FROM"
            + " `journey_bookmark` WHERE `journey_bookmark`.journeyId = `journey`.id) WHERE"
            + " EXISTS (SELECT * FROM `journey_bookmark` WHERE `journey_bookmark`.journeyId ="
            + " `journey`.id)");
    // Existing journey_intent_bookmark rows receive 'MANUAL' through the DEFAULT, which satisfies
    // NOT NULL.
    database.execSQL("ALTER TABLE `journey_intent_bookmark` ADD COLUMN `origin` TEXT NOT NULL DEFAULT 'MANUAL'");
  }
}
