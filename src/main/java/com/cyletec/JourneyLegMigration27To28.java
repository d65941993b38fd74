/*
 * Room migration from version 27 to 28 that adds a nullable integer trafficDelay column to
 * journey_leg, so existing rows read NULL there.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class JourneyLegMigration27To28 extends Migration {
    public JourneyLegMigration27To28() {
        super(27, 28);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL(
                "ALTER TABLE `journey_leg` ADD `trafficDelay` INTEGER");
    }
}
