/*
 * Room schema step from version 34 to 35 that rebuilds the feed and nudge_item tables. Each
 * rebuild creates a scratch table named temp with the target columns and copies the rows over by
 * naming the columns. It then drops the old table and renames temp in its place, so only the
 * listed columns survive. The two rebuilds must run one after the other because both reuse the
 * name temp.
 */
package com.cyletec;

class Migration34To35 extends androidx.room.migration.Migration {
    public Migration34To35() {
        super(34, 35);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // The new feed layout keeps four columns, all NOT NULL, keyed by id; any other columns of
        // the old feed table are discarded.
        database.execSQL("CREATE TABLE `temp` (" +
                "`id` TEXT NOT NULL, " +
                "`score` REAL NOT NULL, " +
                "`lastUpdated` INTEGER NOT NULL, " +
                "`index` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))");
        // Columns are selected by name rather than with *, so the copy does not depend on the old
        // table's column order or extra columns. It fails if a named column is missing, or if a
        // source row holds NULL where temp requires a value.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `score`, `lastUpdated`, `index` FROM `feed`");
        database.execSQL("DROP TABLE `feed`");
        // Renaming frees the name temp for the second rebuild; creating temp again before this
        // point would fail because the table already exists.
        database.execSQL("ALTER TABLE `temp` RENAME TO `feed`");

        // Columns marked NOT NULL here reject any copied row with a NULL in them; the others
        // accept NULL.
        database.execSQL("CREATE TABLE `temp` (" +
                "`id` TEXT NOT NULL, " +
                "`score` REAL NOT NULL, " +
                "`lastUpdated` INTEGER NOT NULL, " +
                "`vibeType` TEXT NOT NULL, " +
                "`contentTemplates` TEXT NOT NULL, " +
                "`journeyIds` TEXT NOT NULL, " +
                "`index` INTEGER NOT NULL, " +
                "`constraints_time_from` INTEGER, " +
                "`constraints_time_to` INTEGER, " +
                "`constraints_location_latitude` REAL, " +
                "`constraints_location_longitude` REAL, " +
                "`constraints_location_radius` INTEGER, " +
                "`content_nudge_text` TEXT NOT NULL, " +
                "`content_nudge_type` TEXT NOT NULL, " +
                "`content_nudge_imageUri` TEXT, " +
                "`content_nudge_detailUri` TEXT, " +
                "`content_nudge_detailContent` TEXT, " +
                "`content_nudge_originalNudgeItemId` TEXT, " +
                "`content_notification_titleText` TEXT, " +
                "`content_notification_subtitleText` TEXT, " +
                "`content_notification_bodyText` TEXT, " +
                "`content_notification_displayTimestamp` INTEGER, " +
                "`content_notification_immediate` INTEGER, " +
                "PRIMARY KEY(`id`))");
        // The select list follows the create order exactly, since an INSERT without a column list
        // fills temp by position.
        database.execSQL("INSERT INTO `temp` SELECT " +
                "`id`, " +
                "`score`, " +
                "`lastUpdated`, " +
                "`vibeType`, " +
                "`contentTemplates`, " +
                "`journeyIds`, " +
                "`index`, " +
                "`constraints_time_from`, " +
                "`constraints_time_to`, " +
                "`constraints_location_latitude`, " +
                "`constraints_location_longitude`, " +
                "`constraints_location_radius`, " +
                "`content_nudge_text`, " +
                "`content_nudge_type`, " +
                "`content_nudge_imageUri`, " +
                "`content_nudge_detailUri`, " +
                "`content_nudge_detailContent`, " +
                "`content_nudge_originalNudgeItemId`, " +
                "`content_notification_titleText`, " +
                "`content_notification_subtitleText`, " +
                "`content_notification_bodyText`, " +
                "`content_notification_displayTimestamp`, " +
                "`content_notification_immediate` FROM `nudge_item`");
        database.execSQL("DROP TABLE `nudge_item`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `nudge_item`");
    }
}
