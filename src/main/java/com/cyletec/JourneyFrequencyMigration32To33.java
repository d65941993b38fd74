/*
 * Room migration from version 32 to 33 that adds a frequency value and a frequency type column to
 * both journey and journey_leg.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the frequency information columns to the journey and journey leg tables.
 */
public class JourneyFrequencyMigration32To33 extends Migration {

    public JourneyFrequencyMigration32To33() {
        super(32, 33);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        // The new columns are nullable and have no default, so every existing row gets NULL in
        // them. ADD fails if the column already exists, so each database can take these statements
        // only once.
        database.execSQL("ALTER TABLE `journey` ADD "
                + "`freq_info_frequency` INTEGER");
        database.execSQL("ALTER TABLE `journey` ADD "
                + "`freq_info_frequencyType` TEXT");
        database.execSQL("ALTER TABLE `journey_leg` ADD "
                + "`freq_info_frequency` INTEGER");
        database.execSQL("ALTER TABLE `journey_leg` ADD "
                + "`freq_info_frequencyType` TEXT");
    }
}
