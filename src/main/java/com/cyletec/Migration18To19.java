/*
 * A Room migration from schema 18 to 19 that adds nullable departure and arrival icon TEXT columns
 * to the four journey tables and a POI icon column to user_state_info. Existing rows get NULL in
 * each new column.
 */
package com.cyletec;

public class Migration18To19 extends androidx.room.migration.Migration {
    public Migration18To19() {
        // Room runs migrate only when upgrading a database from version 18 to version 19.
        super(18, 19);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `journey` ADD COLUMN `departure_icon` TEXT");
        database.execSQL("ALTER TABLE `journey` ADD COLUMN `arrival_icon` TEXT");

        database.execSQL("ALTER TABLE `journey_intent` ADD COLUMN `departure_icon` TEXT");
        database.execSQL("ALTER TABLE `journey_intent` ADD COLUMN `arrival_icon` TEXT");

        database.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `departure_icon` TEXT");
        database.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `arrival_icon` TEXT");

        database.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `departure_icon` TEXT");
        database.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `arrival_icon` TEXT");

        database.execSQL("ALTER TABLE `user_state_info` ADD COLUMN `poi_icon` TEXT");
    }
}
