/*
 * Room schema step from version 8 to 9 that redefines nudge_item with the columns below by copying
 * into temp, dropping the old table and renaming temp in its place.
 */
package com.cyletec;

public class Migration8To9 extends androidx.room.migration.Migration {
    public Migration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE `temp` (" +
                "`id` TEXT NOT NULL, " +
                "`score` REAL NOT NULL, " +
                "`lastUpdated` INTEGER NOT NULL, " +
                "`vibeType` TEXT NOT NULL, " +
                "`contentTemplates` TEXT NOT NULL, " +
                "`index` INTEGER NOT NULL, " +
                "`from` INTEGER, " +
                "`to` INTEGER, " +
                "`latitude` REAL, " +
                "`longitude` REAL, " +
                "`radius` INTEGER, " +
                "`content_nudge_text` TEXT NOT NULL, " +
                "`content_nudge_type` TEXT NOT NULL, " +
                "`content_nudge_imageUrl` TEXT, " +
                "`content_nudge_detailUrl` TEXT, " +
                "`content_nudge_detailContent` TEXT, " +
                "`content_notification_titleText` TEXT, " +
                "`content_notification_subtitleText` TEXT, " +
                "`content_notification_bodyText` TEXT, " +
                "`content_notification_displayTimestamp` INTEGER, " +
                "PRIMARY KEY(`id`))");
        // SELECT * copies by position, so the old nudge_item must have exactly these twenty
        // columns in this order. A different count makes the insert fail, and a different order
        // puts values into the wrong columns.
        database.execSQL("INSERT INTO `temp` SELECT * FROM `nudge_item`");
        database.execSQL("DROP TABLE `nudge_item`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `nudge_item`");
    }
}
