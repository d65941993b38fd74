/*
 * A Room migration from schema 22 to 23 that adds a nullable TEXT column, details_tripHeadsign, to
 * both leg tables, leaving existing rows at NULL.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration22To23 extends Migration {
    public Migration22To23() {
        super(22, 23);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `details_tripHeadsign` TEXT");
        db.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `details_tripHeadsign` TEXT");
    }
}
