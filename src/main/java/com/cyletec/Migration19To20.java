package com.cyletec;

/**
 * Version 20 gives feed items the time and location constraints that nudge items already had
 * (Migration20To21 copies these columns over from version 20).
 */
public class Migration19To20 extends androidx.room.migration.Migration {
    public Migration19To20() {
        super(19, 20);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `constraints_time_from` INTEGER");
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `constraints_time_to` INTEGER");
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `constraints_location_latitude` REAL");
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `constraints_location_longitude` REAL");
        database.execSQL("ALTER TABLE `feed_item` ADD COLUMN `constraints_location_radius` INTEGER");
    }
}
