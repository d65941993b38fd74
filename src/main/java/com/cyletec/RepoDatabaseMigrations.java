/*
 * Non-instantiable holder of the Room database migrations, kept as one ordered array.
 * getMigrations hands out a fresh copy of that array on each call, so callers cannot reorder or
 * replace entries in the shared one.
 */
package com.cyletec;

public final class RepoDatabaseMigrations {
    private RepoDatabaseMigrations() {}

    /**
     * The migration instances are created once at class load and shared by every copy that
     * getMigrations returns.
     */
    private static final androidx.room.migration.Migration[] migrations = new androidx.room.migration.Migration[]{
            new FeedItemMigration1To2(),
            new JourneyIntentMigration(),
            new Migration3To4(),
            new Migration4To5(),
            new MetricAndBookmarkMigration(),
            new JourneyTableMigration6To7(),
            new Migration7To8(),
            new Migration8To9(),
            new Migration9To10(),
            new NudgeJourneyIdsMigration(),
            new JourneyMigration11To12(),
            new JourneyIntentMigration12To13(),
            new Migration13To14(),
            new Migration14To15(),
            new ExpiresColumnMigration(),
            new BookmarkForeignKeyMigration(),
            new JourneyMigration17To18(),
            new Migration18To19(),
            new Migration19To20(),
            new Migration20To21(),
            new Migration21To22(),
            new Migration22To23(),
            new Migration23To24(),
            new Migration24To25(),
            new Migration25To26(),
            new Migration26To27(),
            new JourneyLegMigration27To28(),
            new UserStateInfoMigration(),
            new JourneyDatabaseMigration(),
            new Migration30To31(),
            new FeedTablesMigration31To32(),
            new JourneyFrequencyMigration32To33(),
            new Migration33To34(),
            new Migration34To35(),
            new Migration35To36(),
            new UserLocationMigration(),
            new JourneyIntermodalMigration(),
            new Migration38To39(),
            new Migration39To40()
    };

    /**
     * clone() is shallow: each call returns a new array, but the Migration objects inside are the
     * same instances.
     */
    public static androidx.room.migration.Migration[] getMigrations() {
        return migrations.clone();
    }
}
