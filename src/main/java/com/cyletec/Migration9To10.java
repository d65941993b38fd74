/*
 * A Room migration from schema 9 to 10. It adds three nullable TEXT columns to nudge_item and one
 * to feed_item, so existing rows get NULL in them. It then rebuilds each table the same way:
 * create temp with the target schema, copy every row with SELECT *, drop the original, and rename
 * temp. The copy matches columns by position, so each temp definition must list the same columns
 * in the same order as the altered table. feed_item also gets its groupId index back, since
 * dropping the table removes it.
 */
package com.cyletec;

/**
 * Adds mobility reference columns to nudge_item and feed_item, then rebuilds both tables.
 */
public class Migration9To10 extends androidx.room.migration.Migration {
    /**
     * Registers the step from version 9 to version 10, so Room runs migrate on databases at
     * version 9.
     */
    public Migration9To10() {
        super(9, 10);
    }

    @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Mobility nudge reference columns.
        database.execSQL("ALTER TABLE `nudge_item` ADD COLUMN `mobility_reference_bookmarkId` TEXT");
        // Each ALTER adds its column at the end of the table, in statement order. The nudge_item
        // temp table below lists these three columns last, in the same order.
        database.execSQL("ALTER TABLE `nudge_item` ADD COLUMN `mobility_reference_journeyId` TEXT");
        database.execSQL("ALTER TABLE `nudge_item` ADD COLUMN `mobility_reference_legId` TEXT");
        // feed_item gets a single reference column, while nudge_item gets three separate ones.
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `mobilityNudgeReference` TEXT");

        // Rebuild feed_item and nudge_item by copying their rows through a temp table. SELECT * copies
        // by position, so mobilityNudgeReference, appended last by the ALTER above, is last in temp.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `refreshTimestamp` INTEGER, `focusStartTimestamp` INTEGER, `index` INTEGER NOT NULL, `focusReference` TEXT, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `content_basic_titleText` TEXT, `content_basic_subtitleText` TEXT, `content_basic_detailText` TEXT, `content_basic_imageName` TEXT, `content_basic_imageUri` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_styling_textColor` INTEGER, `content_styling_backgroundImageUri` TEXT, `content_styling_backgroundColor` INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, `content_styling_backgroundLinearGradientEndColor` INTEGER, `content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` TEXT, `content_transit_options_titleText` TEXT, `content_transit_options_frequencyText` TEXT, `content_transit_options_selectable` INTEGER, `content_transit_options_journeyLegIndex` INTEGER, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `sourceId` TEXT, `current_leg_sourceId` TEXT, `current_leg_actualDepartureTimestamp` INTEGER, `current_leg_plannedDepartureTimestamp` INTEGER, `current_leg_actualArrivalTimestamp` INTEGER, `current_leg_plannedArrivalTimestamp` INTEGER, `current_leg_plannedPlatform` TEXT, `current_leg_actualPlatform` TEXT, `current_leg_transportId` TEXT, `current_leg_modeOfTransport` TEXT, `current_leg_bookmarkId` TEXT, `current_leg_departure_sourceId` TEXT, `current_leg_departure_sourceName` TEXT, `current_leg_departure_type` TEXT, `current_leg_departure_name` TEXT, `current_leg_departure_latitude` REAL, `current_leg_departure_longitude` REAL, `current_leg_arrival_sourceId` TEXT, `current_leg_arrival_sourceName` TEXT, `current_leg_arrival_type` TEXT, `current_leg_arrival_name` TEXT, `current_leg_arrival_latitude` REAL, `current_leg_arrival_longitude` REAL, `next_leg_sourceId` TEXT, `next_leg_actualDepartureTimestamp` INTEGER, `next_leg_plannedDepartureTimestamp` INTEGER, `next_leg_actualArrivalTimestamp` INTEGER, `next_leg_plannedArrivalTimestamp` INTEGER, `next_leg_plannedPlatform` TEXT, `next_leg_actualPlatform` TEXT, `next_leg_transportId` TEXT, `next_leg_modeOfTransport` TEXT, `next_leg_bookmarkId` TEXT, `next_leg_departure_sourceId` TEXT, `next_leg_departure_sourceName` TEXT, `next_leg_departure_type` TEXT, `next_leg_departure_name` TEXT, `next_leg_departure_latitude` REAL, `next_leg_departure_longitude` REAL, `next_leg_arrival_sourceId` TEXT, `next_leg_arrival_sourceName` TEXT, `next_leg_arrival_type` TEXT, `next_leg_arrival_name` TEXT, `next_leg_arrival_latitude` REAL, `next_leg_arrival_longitude` REAL, `bookmark_id` TEXT, `bookmark_intent_intentOrigin` TEXT, `bookmark_intent_sourceId` TEXT, `bookmark_intent_sourceName` TEXT, `bookmark_intent_modeOfTransport` TEXT, `bookmark_intent_departureTimestamp` INTEGER, `bookmark_intent_departureTimezone` TEXT, `bookmark_intent_arrivalTimestamp` INTEGER, `bookmark_intent_arrivalTimezone` TEXT, `bookmark_intent_route` TEXT, `bookmark_intent_transitSegments` TEXT, `bookmark_intent_departure_sourceId` TEXT, `bookmark_intent_departure_sourceName` TEXT, `bookmark_intent_departure_type` TEXT, `bookmark_intent_departure_name` TEXT, `bookmark_intent_departure_latitude` REAL, `bookmark_intent_departure_longitude` REAL, `bookmark_intent_arrival_sourceId` TEXT, `bookmark_intent_arrival_sourceName` TEXT, `bookmark_intent_arrival_type` TEXT, `bookmark_intent_arrival_name` TEXT, `bookmark_intent_arrival_latitude` REAL, `bookmark_intent_arrival_longitude` REAL, `bookmark_intent_via_sourceId` TEXT, `bookmark_intent_via_sourceName` TEXT, `bookmark_intent_via_type` TEXT, `bookmark_intent_via_name` TEXT, `bookmark_intent_via_latitude` REAL, `bookmark_intent_via_longitude` REAL, `bookmark_intent_restricted` INTEGER, `mobilityNudgeReference` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The column count in temp must equal feed_item's after the ALTER, or SQLite rejects the
        // insert. A different column order would put values into the wrong columns.
        database.execSQL("INSERT INTO `temp` SELECT * FROM `feed_item`");
        // Dropping the table drops its index too, so the index is created again after the rename.
        database.execSQL("DROP TABLE `feed_item`");
        // The renamed table keeps what temp declared: the primary key on id and the foreign key
        // from groupId to feed(id) with cascading delete.
        database.execSQL("ALTER TABLE `temp` RENAME TO `feed_item`");
        // Uses the same index name as before the drop, now on the rebuilt table.
        database.execSQL("CREATE  INDEX `index_feed_item_groupId` ON `feed_item` (`groupId`)");
        // The name temp is free again because the first temp was renamed to feed_item.
        // content_nudge_text and content_nudge_type are NOT NULL here, so the copy needs every
        // existing row to have both set.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `index` INTEGER NOT NULL, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `content_nudge_text` TEXT NOT NULL, `content_nudge_type` TEXT NOT NULL, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `mobility_reference_bookmarkId` TEXT, `mobility_reference_journeyId` TEXT, `mobility_reference_legId` TEXT, PRIMARY KEY(`id`))");
        // Another positional copy; the three mobility_reference columns added above come last in
        // both column lists.
        database.execSQL("INSERT INTO `temp` SELECT * FROM `nudge_item`");
        database.execSQL("DROP TABLE `nudge_item`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `nudge_item`");
    }
}
