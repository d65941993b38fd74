/*
 * Room migration from schema 21 to 22 that rebuilds the feed_item and nudge_item tables with the
 * usual SQLite copy pattern: create `temp` with the new layout, copy the listed columns from the
 * old table, drop the old table and rename `temp` in its place. The two rebuilds run one after the
 * other because both use the name `temp`, which is free again only after the first rename. Room
 * checks the result against the schema it expects, so each CREATE statement has to match the
 * entity definitions exactly.
 */
package com.cyletec;

public class Migration21To22 extends androidx.room.migration.Migration {

	public Migration21To22() {
		super(21, 22);
	}

	@Override
	public void migrate(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        // New feed_item layout; groupId points at feed, so deleting a feed row deletes its items.
        // content_nudge_originalNudgeItemId is not in the copy list below and stays NULL in
        // migrated rows.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, "
            + "`vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `focusStartTimestamp` INTEGER, "
            + "`index` INTEGER NOT NULL, `focusReference` TEXT, `mobilityNudgeReference` TEXT, `constraints_time_from` INTEGER, `constraints_time_to` INTEGER, "
            + "`constraints_location_latitude` REAL, `constraints_location_longitude` REAL, `constraints_location_radius` INTEGER, `content_basic_titleText` TEXT, "
            + "`content_basic_subtitleText` TEXT, `content_basic_detailText` TEXT, `content_basic_imageName` TEXT, `content_basic_imageUri` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, "
            + "`content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_nudge_originalNudgeItemId` TEXT, `content_styling_textColor` INTEGER, "
            + "`content_styling_backgroundImageUri` TEXT, `content_styling_backgroundColor` INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, "
            + "`content_styling_backgroundLinearGradientEndColor` INTEGER, `content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` TEXT, "
            + "`content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, "
            + "`content_notification_displayTimestamp` INTEGER, `content_notification_showImmediate` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Used for both the INSERT and the SELECT, so every name must exist in both tables; any
        // old column left out is not carried over.
        final var feedItemColumnNames =
            "`id`, `groupId`, `score`, `lastUpdated`, `vibeType`, `contentTemplates`, `itemActions`, `focusStartTimestamp`, `index`, `focusReference`, `mobilityNudgeReference`, `constraints_time_from`, " +
                "`constraints_time_to`, `constraints_location_latitude`, `constraints_location_longitude`, `constraints_location_radius`, `content_basic_titleText`, `content_basic_subtitleText`, " +
                "`content_basic_detailText`, `content_basic_imageName`, `content_basic_imageUri`, `content_nudge_text`, `content_nudge_type`, `content_nudge_imageUri`, `content_nudge_detailUri`, " +
                "`content_nudge_detailContent`, `content_styling_textColor`, `content_styling_backgroundImageUri`, `content_styling_backgroundColor`, `content_styling_backgroundLinearGradientStartColor`, " +
                "`content_styling_backgroundLinearGradientEndColor`, `content_transit_guidance_titleText`, `content_transit_guidance_valueText`, `content_notification_titleText`, " +
                "`content_notification_subtitleText`, `content_notification_bodyText`, `content_notification_displayTimestamp`, `content_notification_showImmediate`";
        database.execSQL("INSERT INTO `temp` (" + feedItemColumnNames + ") SELECT " + feedItemColumnNames + " FROM `feed_item`");
		database.execSQL("DROP TABLE `feed_item`");
		database.execSQL("ALTER TABLE `temp` RENAME TO `feed_item`");
        // DROP TABLE removes a table's indexes, so the groupId index is made again on the renamed
        // table; nudge_item gets no index.
        database.execSQL("CREATE  INDEX `index_feed_item_groupId` ON `feed_item` (`groupId`)");

        // New nudge_item layout. content_nudge_originalNudgeItemId and
        // mobility_reference_navigationItemType are not copied and stay NULL; the copy fails if
        // any old row has NULL in content_nudge_text or content_nudge_type, which are NOT NULL
        // here.
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, "
            + "`contentTemplates` TEXT NOT NULL, `journeyIds` TEXT NOT NULL, `index` INTEGER NOT NULL, `constraints_time_from` INTEGER, `constraints_time_to` INTEGER, "
            + "`constraints_location_latitude` REAL, `constraints_location_longitude` REAL, `constraints_location_radius` INTEGER, `content_nudge_text` TEXT NOT NULL, "
            + "`content_nudge_type` TEXT NOT NULL, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_nudge_originalNudgeItemId` TEXT, "
            + "`content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, "
            + "`content_notification_showImmediate` INTEGER, `mobility_reference_bookmarkId` TEXT, `mobility_reference_journeyId` TEXT, "
            + "`mobility_reference_legId` TEXT, `mobility_reference_navigationItemType` TEXT, PRIMARY KEY(`id`))");
        final var nudgeItemColumnNames = "`id`, `score`, `lastUpdated`, `vibeType`, `contentTemplates`, `journeyIds`, `index`, `constraints_time_from`, `constraints_time_to`, `constraints_location_latitude`, "
            + "`constraints_location_longitude`, `constraints_location_radius`, `content_nudge_text`, `content_nudge_type`, `content_nudge_imageUri`, `content_nudge_detailUri`, "
            + "`content_nudge_detailContent`, `content_notification_titleText`, `content_notification_subtitleText`, `content_notification_bodyText`, "
            + "`content_notification_displayTimestamp`, `content_notification_showImmediate`, `mobility_reference_bookmarkId`, `mobility_reference_journeyId`, "
            + "`mobility_reference_legId`";
        database.execSQL("INSERT INTO `temp` (" + nudgeItemColumnNames + ") SELECT " + nudgeItemColumnNames + " FROM `nudge_item`");
        database.execSQL("DROP TABLE `nudge_item`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `nudge_item`");
	}
}
