/*
 * Room migration from schema 27 to 28 that rebuilds event_log with an autoincrement id, a
 * timestamp and a log text column.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class EventLogMigration extends Migration {

  public EventLogMigration() {
    super(27, 28);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // Dropping the table instead of altering it discards every existing log row.
    database.execSQL("DROP TABLE `event_log`");
    database.execSQL("CREATE TABLE `event_log` ("
        + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
        + ", `timestamp` INTEGER NOT NULL"
        + ", `log` TEXT NOT NULL"
        + ")");
  }
}
