/*
 * Room migration from version 25 to 26 that adds a trafficCongestions column to journey_leg.
 */
package com.cyletec;

public class Migration25To26 extends androidx.room.migration.Migration {
    public Migration25To26() {
        super(25, 26);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // SQLite requires a default when adding a NOT NULL column; existing rows get '[]'.
        db.execSQL("ALTER TABLE `journey_leg` ADD `trafficCongestions` TEXT NOT NULL DEFAULT '[]'");
    }
}
