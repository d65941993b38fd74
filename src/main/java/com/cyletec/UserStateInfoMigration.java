/*
 * Room migration from version 28 to 29 that rebuilds user_state_info through a temporary table,
 * which is how SQLite changes column definitions. The rebuilt table defines expires with DEFAULT
 * 0.
 */
package com.cyletec;

public class UserStateInfoMigration extends androidx.room.migration.Migration {

    /**
     * Creates the migration from version 28 to version 29.
     */
    public UserStateInfoMigration() {
        super(28, 29);
    }

    @Override
    public void migrate(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE `temp` (`id` INTEGER NOT NULL, `state` TEXT NOT NULL, `idleReason` TEXT NOT NULL, `confidence` REAL NOT NULL, `journeyId` TEXT, `attributes` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, `legId` TEXT, `expires` INTEGER NOT NULL DEFAULT 0, `poi_icon` TEXT, PRIMARY KEY(`id`))");
        // The INSERT has no column list, so the SELECT must name the old columns in exactly temp's
        // order. The old table must already have every one of them, including legId, expires and
        // poi_icon, or the statement fails.
        database.execSQL("INSERT INTO `temp` SELECT `id`, `state`, idleReason, `confidence`, `journeyId`, `attributes`, `poi_lat`, `poi_lon`, `poi_name`, `poi_shortName`, `poi_sourceName`, `poi_sourceId`, `poi_type`, `poi_attributes`, `poi_address_street`, `poi_address_streetNumber`, `poi_address_locality`, `poi_address_adminAreaLevel1`, `poi_address_adminAreaLevel2`, `poi_address_country`, `poi_address_postalCode`, `legId`, `expires`, `poi_icon` FROM `user_state_info`");
        // Dropping first frees the name user_state_info for the rename below.
        database.execSQL("DROP TABLE `user_state_info`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `user_state_info`");
    }
}
