/*
 * Room migration from schema version 3 to 4 that adds a nullable TEXT column intent_viaPois to
 * journey_intent_bookmark.
 */
package com.cyletec;

public class Migration3To4 extends androidx.room.migration.Migration {
  public Migration3To4() {
    super(3, 4);
  }

  @Override
  public void migrate(androidx.sqlite.db.SupportSQLiteDatabase deviceConnection) {
    deviceConnection.execSQL(
        "ALTER TABLE `journey_intent_bookmark` ADD `intent_viaPois` TEXT");
  }
}
