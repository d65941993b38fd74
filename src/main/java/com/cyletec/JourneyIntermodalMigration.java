/*
 * Room migration from 37 to 38 that adds a non-null intermodal integer column to journey, with
 * existing rows set to 0.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class JourneyIntermodalMigration extends Migration {

  public JourneyIntermodalMigration() {
    super(37, 38);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `journey` ADD `intermodal` INTEGER NOT NULL DEFAULT 0");
  }
}
