/*
 * Room migration from schema version 31 to 32 that rebuilds the feed, feed_item and nudge_item
 * tables. Each table goes through the same four steps. First a temporary table is created with the
 * target schema. Then every row is copied with INSERT ... SELECT *, the old table is dropped and
 * the temporary one is renamed into its place. feed is handled first because the new feed_item
 * declares a foreign key to it, and feed_item's groupId index is recreated after the rename.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Recreates the feed, feed item and nudge item tables with their new definitions, copying the existing rows.
 */
@SuppressWarnings({"checkstyle:JavadocPackage", "checkstyle:OperatorWrap"})
class FeedTablesMigration31To32 extends Migration {


    // Room runs this when it upgrades a database across the step from version 31 to 32.
    public FeedTablesMigration31To32() {
        super(31, 32);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // Foreign key constraints are disabled while the feed table is recreated, so that dropping it
        // does not affect the rows of the feed item table
        database.execSQL("PRAGMA foreign_keys = OFF");
        {

            // The copy on the next line is positional. The existing feed table must have exactly
            // these five columns, in this order, or the insert fails or puts values into the wrong
            // columns.
            database.execSQL("CREATE TABLE" + " `tempFeed`" + " (`id` TEXT NOT NULL, " + "`score` REAL NOT NULL, " + "`lastUpdated` INTEGER NOT NULL, " + "`sdkGenerated` INTEGER NOT NULL, " + "`index` INTEGER NOT NULL, " + "PRIMARY KEY(`id`))");
            database.execSQL("INSERT INTO `tempFeed` SELECT * FROM `feed`");
            database.execSQL("DROP TABLE `feed`");
            database.execSQL("ALTER TABLE `tempFeed` RENAME TO `feed`");
        }
        database.execSQL("PRAGMA foreign_keys = ON");

        // Then the feed items
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "`tempFeedItem`" + " (`id` TEXT NOT NULL, " + "`groupId` TEXT NOT NULL, " + "`score` REAL NOT NULL, " + "`lastUpdated` INTEGER NOT NULL, " + "`vibeType` TEXT NOT NULL, " + "`contentTemplates` TEXT NOT NULL, " + "`itemActions` TEXT NOT NULL, " + "`focusStartTimestamp` INTEGER, " + "`index` INTEGER NOT NULL, " + "`focusReference` TEXT, " + "`mobilityNudgeReference` TEXT, " + "`constraints_time_from` INTEGER, " + "`constraints_time_to` INTEGER, " + "`constraints_location_latitude` REAL, " + "`constraints_location_longitude` REAL, " + "`constraints_location_radius` INTEGER, " + "`content_basic_titleText` TEXT, " + "`content_basic_subtitleText` TEXT, " + "`content_basic_detailText` TEXT, " + "`content_basic_imageName` TEXT, " + "`content_basic_imageUri` TEXT, " + "`content_nudge_text` TEXT, " + "`content_nudge_type` TEXT, " + "`content_nudge_imageUri` TEXT, " + "`content_nudge_detailUri` TEXT, " + "`content_nudge_detailContent` TEXT, " + "`content_nudge_originalNudgeItemId` TEXT, " + "`content_styling_textColor` INTEGER, " + "`content_styling_backgroundImageUri` TEXT, " + "`content_styling_backgroundColor` INTEGER, " + "`content_styling_backgroundLinearGradientStartColor` INTEGER, " + "`content_styling_backgroundLinearGradientEndColor` INTEGER, " + "`content_transit_guidance_titleText` TEXT, " + "`content_transit_guidance_valueText` TEXT, " + "`content_notification_titleText` TEXT, " + "`content_notification_subtitleText` TEXT, " + "`content_notification_bodyText` TEXT, " + "`content_notification_displayTimestamp` INTEGER, " + "`content_notification_immediate` INTEGER, " + "PRIMARY KEY(`id`), " + "FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This copy is positional too, so the 39 columns of tempFeedItem must match feed_item's
        // existing columns one for one. From now on, the ON DELETE CASCADE on groupId means
        // deleting a feed row also deletes its items.
        database.execSQL("INSERT INTO `tempFeedItem` SELECT * FROM `feed_item`");
        database.execSQL("DROP TABLE `feed_item`");
        database.execSQL("ALTER TABLE `tempFeedItem` RENAME TO `feed_item`");

        // Dropping the old feed_item table also dropped its indexes, so the groupId index is
        // created again on the renamed table.
        database.execSQL("CREATE INDEX IF NOT EXISTS" + " `index_feed_item_groupId`" + " ON " + "`feed_item` (`groupId`)");

        // Finally, the nudge items
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "`tempNudgeItem`" + " (`id` TEXT NOT NULL, " + "`score` REAL NOT NULL, " + "`lastUpdated` INTEGER NOT NULL, " + "`vibeType` TEXT NOT NULL, " + "`contentTemplates` TEXT NOT NULL, " + "`journeyIds` TEXT NOT NULL, " + "`index` INTEGER NOT NULL, " + "`constraints_time_from` INTEGER, " + "`constraints_time_to` INTEGER, " + "`constraints_location_latitude` REAL, " + "`constraints_location_longitude` REAL, " + "`constraints_location_radius` INTEGER, " + "`content_nudge_text` TEXT NOT NULL, " + "`content_nudge_type` TEXT NOT NULL, " + "`content_nudge_imageUri` TEXT, " + "`content_nudge_detailUri` TEXT, " + "`content_nudge_detailContent` TEXT, " + "`content_nudge_originalNudgeItemId` TEXT, " + "`content_notification_titleText` TEXT, " + "`content_notification_subtitleText` TEXT, " + "`content_notification_bodyText` TEXT, " + "`content_notification_displayTimestamp` INTEGER, " + "`content_notification_immediate` INTEGER, " + "`mobility_reference_bookmarkId` TEXT, " + "`mobility_reference_journeyId` TEXT, " + "`mobility_reference_legId` TEXT, " + "`mobility_reference_navigationItemType` TEXT, " + "PRIMARY KEY(`id`))");
        // content_nudge_text and content_nudge_type are NOT NULL in the new schema, so an existing
        // nudge_item row with NULL in either makes this insert fail. As with the other tables, the
        // copy matches columns by position.
        database.execSQL("INSERT INTO `tempNudgeItem` SELECT * FROM `nudge_item`");
        database.execSQL("DROP TABLE `nudge_item`");
        database.execSQL("ALTER TABLE `tempNudgeItem` RENAME TO `nudge_item`");
    }
}
