/*
 * Room migration from schema version 1 to version 2 that throws away all feed data and rebuilds
 * the feed_item table in its new layout. It empties feed, drops the old feed_item, creates the new
 * table with its key and foreign key, then adds the groupId index. Room checks the migrated table
 * against the entity it expects, so every column name, type, nullability, key and index here must
 * match the feed_item entity exactly.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class FeedItemMigration1To2 extends Migration {
  public FeedItemMigration1To2() {
    // Room runs this only for a database at version 1 that is being opened at version 2.
    super(1, 2);
  }

  @Override public void migrate(SupportSQLiteDatabase database) {
    // Deletes every feed row first, so once feed_item is dropped and rebuilt empty, no feed data
    // from version 1 is left.
    database.execSQL("DELETE FROM `feed`");
    // Without IF EXISTS this statement fails if feed_item is missing, so a version 1 database must
    // already have that table.
    database.execSQL("DROP TABLE `feed_item`");

    // Only id, groupId, score, lastUpdated, vibeType, contentTemplates, itemActions and index are
    // NOT NULL; every prefixed column may be null. Each column prefix groups the flattened fields
    // of one nested value: basic, nudge, styling, transit guidance and options, notification, the
    // current and next leg with their departure and arrival, and the bookmark intent with its
    // departure, arrival and via points. The foreign key ties each item to a feed row through
    // groupId, and ON DELETE CASCADE removes a feed's items when that feed row is deleted. Adding
    // a column to the entity means adding it here in the same form, or Room's check fails.
    database.execSQL("CREATE TABLE `feed_item` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, "
        + "`score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, "
        + "`contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `refreshTimestamp` INTEGER, `focusStartTimestamp` INTEGER, "
        + "`index` INTEGER NOT NULL, `focusReference` TEXT, `from` INTEGER, `to` INTEGER, "
        + "`latitude` REAL, `longitude` REAL, `radius` INTEGER, `basic_titleText` TEXT, "
        + "`basic_subtitleText` TEXT, `basic_detailText` TEXT, `basic_imageName` TEXT, "
        + "`basic_imageUrl` TEXT, `nudge_text` TEXT, `nudge_type` TEXT, `styling_textColor` "
        + "INTEGER, `styling_backgroundImageUrl` TEXT, `styling_backgroundColor` INTEGER, "
        + "`styling_backgroundLinearGradientStartColor` INTEGER, "
        + "`styling_backgroundLinearGradientEndColor` INTEGER, `transit_guidance_titleText` "
        + "TEXT, `transit_guidance_valueText` TEXT, `transit_options_titleText` TEXT, "
        + "`transit_options_frequencyText` TEXT, `transit_options_selectable` INTEGER, "
        + "`transit_options_journeyLegIndex` INTEGER, `notification_titleText` TEXT, "
        + "`notification_subtitleText` TEXT, `notification_bodyText` TEXT, "
        + "`notification_displayTimestamp` INTEGER, `nudge_content_text` TEXT, "
        + "`nudge_content_type` TEXT, `sourceId` TEXT, `current_leg_sourceId` TEXT, "
        + "`current_leg_actualDepartureTimestamp` INTEGER, "
        + "`current_leg_plannedDepartureTimestamp` INTEGER, "
        + "`current_leg_actualArrivalTimestamp` INTEGER, "
        + "`current_leg_plannedArrivalTimestamp` INTEGER, "
        + "`current_leg_plannedPlatform` TEXT, "
        + "`current_leg_actualPlatform` TEXT, "
        + "`current_leg_transportId` TEXT, "
        + "`current_leg_modeOfTransport` TEXT, "
        + "`current_leg_bookmarkId` TEXT, `current_leg_departure_sourceId` TEXT, "
        + "`current_leg_departure_sourceName` TEXT, `current_leg_departure_type` TEXT, "
        + "`current_leg_departure_name` TEXT, `current_leg_departure_latitude` REAL, "
        + "`current_leg_departure_longitude` REAL, `current_leg_arrival_sourceId` TEXT, "
        + "`current_leg_arrival_sourceName` TEXT, `current_leg_arrival_type` TEXT, "
        + "`current_leg_arrival_name` TEXT, `current_leg_arrival_latitude` REAL, "
        + "`current_leg_arrival_longitude` REAL, `next_leg_sourceId` TEXT, "
        + "`next_leg_actualDepartureTimestamp` INTEGER, "
        + "`next_leg_plannedDepartureTimestamp` INTEGER, "
        + "`next_leg_actualArrivalTimestamp` INTEGER, "
        + "`next_leg_plannedArrivalTimestamp` INTEGER, "
        + "`next_leg_plannedPlatform` TEXT, "
        + "`next_leg_actualPlatform` TEXT, "
        + "`next_leg_transportId` TEXT, "
        + "`next_leg_modeOfTransport` TEXT, "
        + "`next_leg_bookmarkId` TEXT, `next_leg_departure_sourceId` TEXT, "
        + "`next_leg_departure_sourceName` TEXT, `next_leg_departure_type` TEXT, "
        + "`next_leg_departure_name` TEXT, `next_leg_departure_latitude` REAL, "
        + "`next_leg_departure_longitude` REAL, `next_leg_arrival_sourceId` TEXT, "
        + "`next_leg_arrival_sourceName` TEXT, `next_leg_arrival_type` TEXT, "
        + "`next_leg_arrival_name` TEXT, `next_leg_arrival_latitude` REAL, "
        + "`next_leg_arrival_longitude` REAL, `bookmark_id` TEXT, "
        + "`bookmark_intent_intentOrigin` TEXT, `bookmark_intent_sourceId` TEXT, "
        + "`bookmark_intent_sourceName` TEXT, `bookmark_intent_modeOfTransport` TEXT, "
        + "`bookmark_intent_departureTimestamp` INTEGER, "
        + "`bookmark_intent_departureTimezone` TEXT, "
        + "`bookmark_intent_arrivalTimestamp` INTEGER, "
        + "`bookmark_intent_arrivalTimezone` TEXT, "
        + "`bookmark_intent_route` TEXT, "
        + "`bookmark_intent_transitSegments` TEXT, "
        + "`bookmark_intent_departure_sourceId` TEXT, "
        + "`bookmark_intent_departure_sourceName` TEXT, "
        + "`bookmark_intent_departure_type` TEXT, "
        + "`bookmark_intent_departure_name` TEXT, "
        + "`bookmark_intent_departure_latitude` REAL, "
        + "`bookmark_intent_departure_longitude` REAL, "
        + "`bookmark_intent_arrival_sourceId` TEXT, "
        + "`bookmark_intent_arrival_sourceName` TEXT, "
        + "`bookmark_intent_arrival_type` TEXT, "
        + "`bookmark_intent_arrival_name` TEXT, "
        + "`bookmark_intent_arrival_latitude` REAL, "
        + "`bookmark_intent_arrival_longitude` REAL, "
        + "`bookmark_intent_via_sourceId` TEXT, `bookmark_intent_via_sourceName` TEXT, `bookmark_intent_via_type` TEXT, `bookmark_intent_via_name` TEXT, `bookmark_intent_via_latitude` REAL, `bookmark_intent_via_longitude` REAL, `bookmark_intent_restricted` INTEGER, "
        + "PRIMARY KEY(`id`), FOREIGN "
        + "KEY(`groupId`) "
        + "REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Indexes groupId, the column of the foreign key, so looking up or cascading a feed's items
    // does not scan the whole table.
    database.execSQL(
        "CREATE  INDEX `index_feed_item_groupId` ON `feed_item` (`groupId`)");
  }
}
