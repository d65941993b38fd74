/*
 * Room migration from 39 to 40 that adds a NOT NULL expires column to feed_item, with existing
 * rows set to 0.
 */
package com.cyletec;

class Migration39To40 extends androidx.room.migration.Migration
{
    public Migration39To40()
    {
        super(39, 40);
    }

    @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database)
    {
        database.execSQL("ALTER TABLE `feed_item` ADD `expires` INTEGER NOT NULL DEFAULT 0");
    }
}
