/*
 * Moves the feed item schema from version 7 to 8. First, each non-null nudge_content_text and
 * nudge_content_type is copied into nudge_text and nudge_type. Then feed_item is rebuilt: a new
 * `temp` table holds the old columns, with the basic, nudge, styling, transit and notification
 * groups renamed under a content_ prefix. The rows are copied over, the old table is dropped, temp
 * is renamed to feed_item and the groupId index is created again. Last, an empty nudge_item table
 * is created. The two updates must run before the copy, because the copy reads only nudge_text and
 * nudge_type for the nudge group.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB version 7 to version 8.
 */
public class Migration7To8 extends Migration {
  public Migration7To8() {
    // Room picks this migration when it opens a version-7 database for code that expects version
    // 8.
    super(7, 8);
  }

  /**
   * In the updates, a row with nudge_text 'a' and nudge_content_text 'b' ends up with 'b', while a
   * row whose nudge_content_text is NULL keeps 'a'; SQLite's postfix NOT NULL is the same test as
   * IS NOT NULL. The copy INSERT lists no target columns, so values land by position and its
   * SELECT must keep the CREATE TABLE order. That is why three NULL literals sit where
   * content_nudge_imageUrl, content_nudge_detailUrl and content_nudge_detailContent are declared,
   * leaving those columns empty in every copied row. WHERE 1 holds for each row, so all rows are
   * copied. The temp CREATE has no IF NOT EXISTS, so an existing temp table makes it throw.
   */
  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // Add nudge content text value to nudge text
    database.execSQL(
        "UPDATE feed_item SET nudge_text = nudge_content_text"
            + " WHERE nudge_content_text NOT NULL");
    // Add nudge content text value to nudge type
    database.execSQL(
        "UPDATE feed_item SET nudge_type = nudge_content_type"
            + " WHERE nudge_content_type NOT NULL");
    // migrate feed item table, prefixing the content columns with content_
    // create temp table
    database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` "
        + "REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, "
        + "`contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `refreshTimestamp` "
        + "INTEGER, `focusStartTimestamp` INTEGER, `index` INTEGER NOT NULL, `focusReference` "
        + "TEXT, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` REAL, `radius` "
        + "INTEGER, `content_basic_titleText` TEXT, `content_basic_subtitleText` TEXT, "
        + "`content_basic_detailText` TEXT, `content_basic_imageName` TEXT, "
        + "`content_basic_imageUrl` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, "
        + "`content_nudge_imageUrl` TEXT, `content_nudge_detailUrl` TEXT, "
        + "`content_nudge_detailContent` TEXT, `content_styling_textColor` INTEGER, "
        + "`content_styling_backgroundImageUrl` TEXT, `content_styling_backgroundColor` "
        + "INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, "
        + "`content_styling_backgroundLinearGradientEndColor` INTEGER, "
        + "`content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` "
        + "TEXT, `content_transit_options_titleText` TEXT, "
        + "`content_transit_options_frequencyText` TEXT, `content_transit_options_selectable` "
        + "INTEGER, `content_transit_options_journeyLegIndex` INTEGER, "
        + "`content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, "
        + "`content_notification_bodyText` TEXT, `content_notification_displayTimestamp` "
        + "INTEGER, `sourceId` TEXT, `current_leg_sourceId` TEXT, "
        + "`current_leg_actualDepartureTimestamp` INTEGER, "
        + "`current_leg_plannedDepartureTimestamp` INTEGER, "
        + "`current_leg_actualArrivalTimestamp` INTEGER, "
        + "`current_leg_plannedArrivalTimestamp` INTEGER, `current_leg_plannedPlatform` "
        + "TEXT, `current_leg_actualPlatform` TEXT, `current_leg_transportId` TEXT, "
        + "`current_leg_modeOfTransport` TEXT, `current_leg_bookmarkId` TEXT, "
        + "`current_leg_departure_sourceId` TEXT, `current_leg_departure_sourceName` TEXT, "
        + "`current_leg_departure_type` TEXT, `current_leg_departure_name` TEXT, "
        + "`current_leg_departure_latitude` REAL, `current_leg_departure_longitude` REAL, "
        + "`current_leg_arrival_sourceId` TEXT, `current_leg_arrival_sourceName` TEXT, "
        + "`current_leg_arrival_type` TEXT, `current_leg_arrival_name` TEXT, "
        + "`current_leg_arrival_latitude` REAL, `current_leg_arrival_longitude` REAL, "
        + "`next_leg_sourceId` TEXT, `next_leg_actualDepartureTimestamp` INTEGER, "
        + "`next_leg_plannedDepartureTimestamp` INTEGER, `next_leg_actualArrivalTimestamp` "
        + "INTEGER, `next_leg_plannedArrivalTimestamp` INTEGER, `next_leg_plannedPlatform` TEXT,"
        + " `next_leg_actualPlatform` TEXT, `next_leg_transportId` TEXT, "
        + "`next_leg_modeOfTransport` TEXT, `next_leg_bookmarkId` TEXT, "
        + "`next_leg_departure_sourceId` TEXT, `next_leg_departure_sourceName` TEXT, "
        + "`next_leg_departure_type` TEXT, `next_leg_departure_name` TEXT, "
        + "`next_leg_departure_latitude` REAL, `next_leg_departure_longitude` REAL, "
        + "`next_leg_arrival_sourceId` TEXT, `next_leg_arrival_sourceName` TEXT, "
        + "`next_leg_arrival_type` TEXT, `next_leg_arrival_name` TEXT, `next_leg_arrival_latitude` "
        + "REAL, `next_leg_arrival_longitude` REAL, `bookmark_id` TEXT, "
        + "`bookmark_intent_intentOrigin` TEXT, `bookmark_intent_sourceId` TEXT, "
        + "`bookmark_intent_sourceName` TEXT, `bookmark_intent_modeOfTransport` TEXT, "
        + "`bookmark_intent_departureTimestamp` INTEGER, `bookmark_intent_departureTimezone` "
        + "TEXT, `bookmark_intent_arrivalTimestamp` INTEGER, `bookmark_intent_arrivalTimezone` "
        + "TEXT, `bookmark_intent_route` TEXT, `bookmark_intent_transitSegments` TEXT, "
        + "`bookmark_intent_departure_sourceId` TEXT, `bookmark_intent_departure_sourceName` "
        + "TEXT, `bookmark_intent_departure_type` TEXT, `bookmark_intent_departure_name` TEXT, "
        + "`bookmark_intent_departure_latitude` REAL, `bookmark_intent_departure_longitude` "
        + "REAL, `bookmark_intent_arrival_sourceId` TEXT, `bookmark_intent_arrival_sourceName` "
        + "TEXT, `bookmark_intent_arrival_type` TEXT, `bookmark_intent_arrival_name` TEXT, "
        + "`bookmark_intent_arrival_latitude` REAL, `bookmark_intent_arrival_longitude` REAL, "
        + "`bookmark_intent_via_sourceId` TEXT, `bookmark_intent_via_sourceName` TEXT, "
        + "`bookmark_intent_via_type` TEXT, `bookmark_intent_via_name` TEXT, "
        + "`bookmark_intent_via_latitude` REAL, `bookmark_intent_via_longitude` REAL, "
        + "`bookmark_intent_restricted` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) "
        + "REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // move all data from feed_item table to temp table
    database.execSQL("INSERT INTO `temp` SELECT `id`, `groupId`, `score`, `lastUpdated`, "
        + "`vibeType`, `contentTemplates`, `itemActions`, `refreshTimestamp`, "
        + "`focusStartTimestamp`, `index`, `focusReference`, `from`, `to`, `latitude`, "
        + "`longitude`, `radius`, `basic_titleText`, `basic_subtitleText`, `basic_detailText`, "
        + "`basic_imageName`, `basic_imageUrl`, `nudge_text`, `nudge_type`, NULL, NULL, NULL, "
        + "`styling_textColor`, `styling_backgroundImageUrl`, `styling_backgroundColor`, "
        + "`styling_backgroundLinearGradientStartColor`, "
        + "`styling_backgroundLinearGradientEndColor`, "
        + "`transit_guidance_titleText`, `transit_guidance_valueText`, `transit_options_titleText`, "
        + "`transit_options_frequencyText`, `transit_options_selectable`, "
        + "`transit_options_journeyLegIndex`, `notification_titleText`, "
        + "`notification_subtitleText`, `notification_bodyText`, "
        + "`notification_displayTimestamp`, `sourceId`, `current_leg_sourceId`, "
        + "`current_leg_actualDepartureTimestamp`, `current_leg_plannedDepartureTimestamp`, "
        + "`current_leg_actualArrivalTimestamp`, `current_leg_plannedArrivalTimestamp`, "
        + "`current_leg_plannedPlatform`, `current_leg_actualPlatform`, `current_leg_transportId`"
        + ", "
        + "`current_leg_modeOfTransport`, `current_leg_bookmarkId`, `current_leg_departure_sourceId"
        + "`, `current_leg_departure_sourceName`, `current_leg_departure_type`, "
        + "`current_leg_departure_name`, `current_leg_departure_latitude`, "
        + "`current_leg_departure_longitude`, `current_leg_arrival_sourceId`, "
        + "`current_leg_arrival_sourceName`, `current_leg_arrival_type`, `current_leg_arrival_name"
        + "`, `current_leg_arrival_latitude`, `current_leg_arrival_longitude`, `next_leg_sourceId`,"
        + " `next_leg_actualDepartureTimestamp`, `next_leg_plannedDepartureTimestamp`, "
        + "`next_leg_actualArrivalTimestamp`, `next_leg_plannedArrivalTimestamp`, "
        + "`next_leg_plannedPlatform`, `next_leg_actualPlatform`, `next_leg_transportId`, "
        + "`next_leg_modeOfTransport`, `next_leg_bookmarkId`, `next_leg_departure_sourceId`, "
        + "`next_leg_departure_sourceName`, `next_leg_departure_type`, `next_leg_departure_name`,"
        + " `next_leg_departure_latitude`, `next_leg_departure_longitude`, "
        + "`next_leg_arrival_sourceId`, `next_leg_arrival_sourceName`, `next_leg_arrival_type`, "
        + "`next_leg_arrival_name`, `next_leg_arrival_latitude`, `next_leg_arrival_longitude`, "
        + "`bookmark_id`, `bookmark_intent_intentOrigin`, `bookmark_intent_sourceId`, "
        + "`bookmark_intent_sourceName`, `bookmark_intent_modeOfTransport`, "
        + "`bookmark_intent_departureTimestamp`, `bookmark_intent_departureTimezone`, "
        + "`bookmark_intent_arrivalTimestamp`, `bookmark_intent_arrivalTimezone`, "
        + "`bookmark_intent_route`, `bookmark_intent_transitSegments`, "
        + "`bookmark_intent_departure_sourceId`, `bookmark_intent_departure_sourceName`, "
        + "`bookmark_intent_departure_type`, `bookmark_intent_departure_name`, "
        + "`bookmark_intent_departure_latitude`, `bookmark_intent_departure_longitude`, "
        + "`bookmark_intent_arrival_sourceId`, `bookmark_intent_arrival_sourceName`, "
        + "`bookmark_intent_arrival_type`, `bookmark_intent_arrival_name`, "
        + "`bookmark_intent_arrival_latitude`, `bookmark_intent_arrival_longitude`, "
        + "`bookmark_intent_via_sourceId`, `bookmark_intent_via_sourceName`, "
        + "`bookmark_intent_via_type`, `bookmark_intent_via_name`, `bookmark_intent_via_latitude`, "
        + "`bookmark_intent_via_longitude`, `bookmark_intent_restricted` FROM "
        + "`feed_item` WHERE 1");
    // drop feed_item table
    database.execSQL("DROP TABLE `feed_item`");
    // rename temp table to feed_item table
    database.execSQL("ALTER TABLE `temp` RENAME TO `feed_item`");
    // add index to table
    database.execSQL("CREATE  INDEX `index_feed_item_groupId` ON `feed_item` (`groupId`)");
    // In SQLite, dropping a table also drops its indexes, which is why index_feed_item_groupId is
    // created again after the rename above. The rebuilt feed_item keeps its groupId foreign key to
    // feed(id) with ON DELETE CASCADE, so deleting a feed row also deletes its items. By contrast,
    // nudge_item has no foreign key and receives no rows here, and with IF NOT EXISTS an existing
    // nudge_item is left untouched. Its nudge text, type and detailContent columns are NOT NULL,
    // so later inserts must supply them.
    database.execSQL("CREATE TABLE IF NOT EXISTS `nudge_item` (`id` TEXT NOT NULL, `score` "
        + "REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT "
        + "NOT NULL, `index` INTEGER NOT NULL, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` "
        + "REAL, `radius` INTEGER, `content_nudge_text` TEXT NOT NULL, `content_nudge_type` TEXT NOT NULL, "
        + "`content_nudge_imageUrl` TEXT, `content_nudge_detailUrl` TEXT, `content_nudge_detailContent` "
        + "TEXT NOT NULL, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, "
        + "`content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, PRIMARY "
        + "KEY(`id`))");

  }
}
