/*
 * Room migration from schema 26 to 27 that adds a nullable text legId column to user_state_info;
 * existing rows get NULL.
 */
package com.cyletec;

public class Migration26To27 extends androidx.room.migration.Migration {

  public Migration26To27() {
    super(26, 27);
  }

  @Override
  public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `user_state_info` ADD `legId` TEXT");
  }
}
