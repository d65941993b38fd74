/*
 * Room migration from schema 10 to 11 that adds a non-null journeyIds text column to nudge_item,
 * filling existing rows with '[]'.
 */
package com.cyletec;

import androidx.annotation.NonNull;

public class NudgeJourneyIdsMigration extends androidx.room.migration.Migration {
    public NudgeJourneyIdsMigration() {
        super(10, 11);
    }

    @Override
    public void migrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `nudge_item` ADD COLUMN `journeyIds` TEXT NOT NULL DEFAULT '[]'");

    }
}
