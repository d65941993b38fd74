/*
 * Moves a Room database from schema version 23 to 24 by adding nullable TEXT columns: three to
 * journey_leg and two to journey_intent_leg.
 */
package com.cyletec;

public class Migration23To24 extends androidx.room.migration.Migration {

  public Migration23To24() {
    super(23, 24);
  }

  @Override
  public void migrate(final androidx.sqlite.db.SupportSQLiteDatabase database) {
    // Existing rows get NULL in each added column.
    database.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `sharedMobilityDetails` TEXT");
    database.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `confidence` TEXT");
    database.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `details_iconShape` TEXT");

    database.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `confidence` TEXT");
    database.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `details_iconShape` TEXT");
  }
}
