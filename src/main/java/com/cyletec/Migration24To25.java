/*
 * Room migration from schema version 24 to 25 that adds the user_state_waypoint table. Room
 * applies it only when opening a database that is at version 24. After migrating, Room compares
 * the resulting schema with the one it expects, so column names, types and nullability must stay
 * in step with that definition.
 */
package com.cyletec;

public class Migration24To25 extends androidx.room.migration.Migration {
    public Migration24To25() {
        super(24, 25);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a rerun harmless. Only id, createdTimestamp, waypointType and
        // transitMode are NOT NULL, with id as primary key. The poi_, poi_address_ and
        // transitDetails_ prefixes group the columns of each nested part.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `user_state_waypoint` (`id` TEXT NOT NULL, `createdTimestamp` INTEGER NOT NULL, `createdTimeZone` TEXT, `waypointType` TEXT NOT NULL, `journeyId` TEXT, `transitMode` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_icon` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, `transitDetails_headsign` TEXT, `transitDetails_tripHeadsign` TEXT, `transitDetails_serviceType` TEXT, `transitDetails_serviceName` TEXT, `transitDetails_serviceShortName` TEXT, `transitDetails_transportId` TEXT, `transitDetails_operatorCode` TEXT, `transitDetails_operatorName` TEXT, `transitDetails_departurePlatformPlanned` TEXT, `transitDetails_departurePlatformActual` TEXT, `transitDetails_arrivalPlatformPlanned` TEXT, `transitDetails_arrivalPlatformActual` TEXT, `transitDetails_sections` TEXT, `transitDetails_color` TEXT, `transitDetails_textColor` TEXT, `transitDetails_icon` TEXT, `transitDetails_iconShape` TEXT, `transitDetails_frequency` INTEGER, `transitDetails_firstClassOccupancy` TEXT, `transitDetails_secondClassOccupancy` TEXT, `transitDetails_serviceMessages` TEXT, `transitDetails_connectionWarning` INTEGER, `transitDetails_cancelled` INTEGER, PRIMARY KEY(`id`))");
    }
}
