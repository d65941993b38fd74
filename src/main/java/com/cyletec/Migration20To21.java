/*
 * Upgrades the Room database from schema version 20 to 21 by rebuilding three tables and altering
 * one in place. For feed_item, journey and journey_leg it creates a table named temp with the new
 * layout, copies every row into it, drops the old table, renames temp to the old name and
 * recreates the table's index. Each table must finish this sequence before the next starts,
 * because a second CREATE TABLE temp fails while a table of that name still exists. feed_item and
 * nudge_item both gain the nullable column content_notification_showImmediate.
 */
package com.cyletec;

/**
 * Room runs this object when an installed database is at version 20 and the app expects 21; the
 * tables it leaves must match the version 21 entity schema, or Room rejects the database after
 * migrating.
 */
public class Migration20To21 extends androidx.room.migration.Migration {

    public Migration20To21() {
        // The pair 20, 21 is the start and end version, so this migration covers exactly that one
        // step.
        super(20, 21);
    }

    /**
     * The feed_item temp table lists, in the same order, the columns the copy below reads, then
     * appends content_notification_showImmediate as a nullable INTEGER; it keeps the id primary
     * key and the cascade from feed, so deleting a feed row deletes its items.
     */
    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Migrate feed_item  table
        db.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `focusStartTimestamp` INTEGER, `index` INTEGER NOT NULL, `focusReference` TEXT, `mobilityNudgeReference` TEXT, `constraints_time_from` INTEGER, `constraints_time_to` INTEGER, `constraints_location_latitude` REAL, `constraints_location_longitude` REAL, `constraints_location_radius` INTEGER, `content_basic_titleText` TEXT, `content_basic_subtitleText` TEXT, `content_basic_detailText` TEXT, `content_basic_imageName` TEXT, `content_basic_imageUri` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_styling_textColor` INTEGER, `content_styling_backgroundImageUri` TEXT, `content_styling_backgroundColor` INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, `content_styling_backgroundLinearGradientEndColor` INTEGER, `content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` TEXT, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `content_notification_showImmediate` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");

        // INSERT ... SELECT without a column list fills temp by position, so the SELECT order must
        // match the CREATE TABLE order; the trailing literal 0 fills
        // content_notification_showImmediate, so copied items get 0 there, whereas nudge_item rows
        // get NULL from the plain ADD COLUMN below.
        db.execSQL("INSERT INTO `temp` SELECT `id`, `groupId`, `score`, `lastUpdated`, `vibeType`, `contentTemplates`, `itemActions`, `focusStartTimestamp`, `index`, `focusReference`, `mobilityNudgeReference`, `constraints_time_from`, `constraints_time_to`, `constraints_location_latitude`, `constraints_location_longitude`, `constraints_location_radius`, `content_basic_titleText`, `content_basic_subtitleText`, `content_basic_detailText`, `content_basic_imageName`, `content_basic_imageUri`, `content_nudge_text`, `content_nudge_type`, `content_nudge_imageUri`, `content_nudge_detailUri`, `content_nudge_detailContent`, `content_styling_textColor`, `content_styling_backgroundImageUri`, `content_styling_backgroundColor`, `content_styling_backgroundLinearGradientStartColor`, `content_styling_backgroundLinearGradientEndColor`, `content_transit_guidance_titleText`, `content_transit_guidance_valueText`, `content_notification_titleText`, `content_notification_subtitleText`, `content_notification_bodyText`, `content_notification_displayTimestamp`, 0 FROM `feed_item`");

        // Dropping feed_item also drops index_feed_item_groupId, which frees that name for the
        // CREATE INDEX after the rename.
        db.execSQL("DROP TABLE `feed_item`");

        // The rebuilt table takes back the name feed_item, and temp is free again for the journey
        // rebuild.
        db.execSQL("ALTER TABLE `temp` RENAME TO `feed_item`");

        // The groupId index is recreated because copying rows carries no indexes across;
        // nudge_item needs no rebuild, since appending a nullable column without a default leaves
        // NULL in existing rows.
        db.execSQL("CREATE  INDEX `index_feed_item_groupId` ON `feed_item` (`groupId`)");


        // Migrate nudge_item  table
        db.execSQL("ALTER TABLE `nudge_item` ADD COLUMN `content_notification_showImmediate` INTEGER");


        // Migrate journey  table
        db.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `bookmarkId` TEXT, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `confidence` TEXT, `frequency` INTEGER, `attributes` TEXT NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT NOT NULL, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT NOT NULL, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`bookmarkId`) REFERENCES `journey_bookmark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

        // attributes, departure_attributes and arrival_attributes are NOT NULL in temp, so IFNULL
        // turns any stored NULL into the text {} and the copy does not hit a constraint error; for
        // example, a row with a NULL arrival_attributes arrives with {} there and every other
        // column unchanged.
        db.execSQL("INSERT INTO `temp` SELECT `id`, `bookmarkId`, `departureTimestampPlanned`, `departureTimestampActual`, `departureTimezone`, `arrivalTimestampPlanned`, `arrivalTimestampActual`, `arrivalTimezone`, `confidence`, `frequency`, IFNULL(`attributes`, '{}'), `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_icon`, IFNULL(`departure_attributes`, '{}'), `departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_icon`, IFNULL(`arrival_attributes`, '{}'), `arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode` FROM `journey`");

        // The old journey table is dropped only after the copy statement has run, so an exception
        // from the copy leaves it in place.
        db.execSQL("DROP TABLE `journey`");

        // Renaming frees temp for journey_leg; the bookmarkId foreign key to journey_bookmark with
        // ON DELETE CASCADE was declared on temp and stays with the renamed table.
        db.execSQL("ALTER TABLE `temp` RENAME TO `journey`");

        // Recreates the bookmarkId index lost with the old journey table.
        db.execSQL("CREATE  INDEX `index_journey_bookmarkId` ON `journey` (`bookmarkId`)");


        // Migrate journey_leg  table
        db.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, `sourceName` TEXT, `sourceId` TEXT, `transitMode` TEXT NOT NULL, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `distance` INTEGER, `polyline` TEXT, `attributes` TEXT NOT NULL, `index` INTEGER NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT NOT NULL, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT NOT NULL, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `details_headsign` TEXT, `details_serviceType` TEXT, `details_serviceName` TEXT, `details_serviceShortName` TEXT, `details_transportId` TEXT, `details_operatorCode` TEXT, `details_operatorName` TEXT, `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual` TEXT, `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual` TEXT, `details_sections` TEXT, `details_color` TEXT, `details_textColor` TEXT, `details_icon` TEXT, `details_frequency` INTEGER, `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT, `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER, `details_cancelled` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

        // The journey_leg copy also maps by position across its many details_ columns;
        // departure_attributes and arrival_attributes are wrapped in IFNULL with {}, and the other
        // columns copy as stored.
        db.execSQL("INSERT INTO `temp` SELECT `id`, `journeyId`, `sourceName`, `sourceId`, `transitMode`, `departureTimestampPlanned`, `departureTimestampActual`, `departureTimezone`, `arrivalTimestampPlanned`, `arrivalTimestampActual`, `arrivalTimezone`, `distance`, `polyline`, `attributes`, `index`, `departure_lat`, `departure_lon`, `departure_name`, `departure_shortName`, `departure_sourceName`, `departure_sourceId`, `departure_type`, `departure_icon`, IFNULL(`departure_attributes`, '{}'), `departure_address_street`, `departure_address_streetNumber`, `departure_address_locality`, `departure_address_adminAreaLevel1`, `departure_address_adminAreaLevel2`, `departure_address_country`, `departure_address_postalCode`, `arrival_lat`, `arrival_lon`, `arrival_name`, `arrival_shortName`, `arrival_sourceName`, `arrival_sourceId`, `arrival_type`, `arrival_icon`, IFNULL(`arrival_attributes`, '{}'), `arrival_address_street`, `arrival_address_streetNumber`, `arrival_address_locality`, `arrival_address_adminAreaLevel1`, `arrival_address_adminAreaLevel2`, `arrival_address_country`, `arrival_address_postalCode`, `details_headsign`, `details_serviceType`, `details_serviceName`, `details_serviceShortName`, `details_transportId`, `details_operatorCode`, `details_operatorName`, `details_departurePlatformPlanned`, `details_departurePlatformActual`, `details_arrivalPlatformPlanned`, `details_arrivalPlatformActual`, `details_sections`, `details_color`, `details_textColor`, `details_icon`, `details_frequency`, `details_firstClassOccupancy`, `details_secondClassOccupancy`, `details_serviceMessages`, `details_connectionWarning`, `details_cancelled` FROM `journey_leg`");

        // Dropping journey_leg removes index_journey_leg_journeyId too, so the name can be reused
        // below.
        db.execSQL("DROP TABLE `journey_leg`");

        // After this rename no table named temp remains.
        db.execSQL("ALTER TABLE `temp` RENAME TO `journey_leg`");

        // Recreates the journeyId index for the version 21 schema.
        db.execSQL("CREATE  INDEX `index_journey_leg_journeyId` ON `journey_leg` (`journeyId`)");


    }
}
