/*
 * Room migration from schema 4 to 5 that adds a nullable lastInvalidatedDate INTEGER column to
 * journey_intent_bookmark; existing rows get NULL.
 */
package com.cyletec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration4To5 extends Migration {
    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE " + "`journey_intent_bookmark`" + " ADD `lastInvalidatedDate` INTEGER");
    }
}
