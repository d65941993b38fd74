/*
 * A Room migration from schema 25 to 26 that rebuilds each sensing table with SQLite's copy
 * pattern. For each table it creates `temp` with the new schema, copies the rows, drops the old
 * table and renames `temp` into its place. Some steps also rename tables (monitored_geofence to
 * geofence_info, pedometer_sample to step_count) or columns (for example id_1 to beaconId1, nodeId
 * to id, type to activityType, createdTimestamp to timestamp). Every block reuses the name `temp`,
 * so each one must finish its rename before the next CREATE runs, or that CREATE fails because the
 * table already exists.
 */
package com.cyletec;

public final class SensingMigration25To26 extends androidx.room.migration.Migration {
    public SensingMigration25To26() {
        // Room applies this migration when upgrading a database from version 25 to version 26.
        super(25, 26);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Migrate ApplicationEvent
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        // INSERT ... SELECT matches columns by position, so the select list must follow temp's
        // column order. If a timestamp appears twice in the old table, the INSERT breaks the new
        // primary key and fails.
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `event` FROM `application_event`");
        // The old table must be dropped before the rename, because the target name has to be free.
        database.execSQL("DROP TABLE `application_event`");
        // The rename frees the name `temp` for the next block.
        database.execSQL("ALTER TABLE `temp` RENAME TO `application_event`");

        // Migrate BatteryLevelEvent
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `level` REAL NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `level` FROM `battery_level`");
        database.execSQL("DROP TABLE `battery_level`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `battery_level`");

        // BatteryStatusEvent
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `state` FROM `battery_status`");
        database.execSQL("DROP TABLE `battery_status`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `battery_status`");

        // BeaconEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `beaconId1` TEXT NOT NULL, `beaconId2` TEXT, `beaconId3` TEXT, `name` TEXT, `rssi` INTEGER NOT NULL, `txPower` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // The columns are mapped by position: id_1, id_2, id_3 and tx_power fill beaconId1,
        // beaconId2, beaconId3 and txPower.
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `id_1`, `id_2`, `id_3`, `name`, `rssi`, `tx_power` FROM `beacon_info`");
        database.execSQL("DROP TABLE `beacon_info`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `beacon_info`");

        // CurrentVisitEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, PRIMARY KEY(`timestamp`))");
        // The arrival time becomes the `timestamp` key column.
        database.execSQL("INSERT INTO `temp` SELECT `arrivalTimestamp`, `latitude`, `longitude`, `radius` FROM `current_visit`");
        database.execSQL("DROP TABLE `current_visit`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `current_visit`");

        // EventLogEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `log` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `log` FROM `event_log`");
        database.execSQL("DROP TABLE `event_log`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `event_log`");

        // GeofenceEventEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `geofenceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `eventType` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`timestamp`, `geofenceId`))");
        // The key is timestamp plus geofenceId, so several geofences can share one timestamp.
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `geofenceId`, `latitude`, `longitude`, `radius`, `eventType`, `type` FROM `geofence_event`");
        database.execSQL("DROP TABLE `geofence_event`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `geofence_event`");

        // GeofenceInfoEntity
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `radius` REAL NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        // The old geofenceId column fills the new `id` primary key.
        database.execSQL("INSERT INTO `temp` SELECT `geofenceId`, `radius`, `type`, `timestamp`, `latitude`, `longitude` FROM `monitored_geofence`");
        database.execSQL("DROP TABLE `monitored_geofence`");
        // The table takes a new name here, unlike most blocks, which keep their name.
        database.execSQL("ALTER TABLE `temp` RENAME TO `geofence_info`");

        // LocationEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `verticalAccuracy` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `recordedTimestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `mocked` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Columns missing from the old table get constants: verticalAccuracy 0.0, provider
        // 'unknown' and mocked 0. createdTimestamp becomes the key, and recordedTimestamp is kept
        // separately.
        database.execSQL("INSERT INTO `temp` SELECT `createdTimestamp`,`latitude`, `longitude`, `altitude`, `horizontalAccuracy`, 0.0 as `verticalAccuracy`, `speed`, `bearing`, `recordedTimestamp`, 'unknown' as `provider`, 0 as `mocked` FROM `location`");
        database.execSQL("DROP TABLE `location`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `location`");

        // MonitorStateEntity
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `monitor` TEXT NOT NULL, `state` TEXT NOT NULL, `reason` TEXT, PRIMARY KEY(`timestamp`, `monitor`))");
        // The key is timestamp plus monitor, so different monitors can log a state at the same
        // moment.
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `monitor`, `state`, `reason` FROM `monitor_state`");
        database.execSQL("DROP TABLE `monitor_state`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `monitor_state`");

        // PedometerRecord
        database.execSQL("CREATE TABLE `temp` (`startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, `steps` INTEGER NOT NULL, PRIMARY KEY(`startTimestamp`))");
        // Pedometer rows are keyed by their start time.
        database.execSQL("INSERT INTO `temp` SELECT `startTimestamp`, `endTimestamp`, `steps` FROM `pedometer`");
        database.execSQL("DROP TABLE `pedometer`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `pedometer`");

        // PressureRecord
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `pressure` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `pressure` FROM `pressure`");
        database.execSQL("DROP TABLE `pressure`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `pressure`");

        // SensingRegionEntity
        database.execSQL("CREATE TABLE `temp` (`geohash` TEXT NOT NULL, PRIMARY KEY(`geohash`))");
        database.execSQL("INSERT INTO `temp` SELECT `geohash` FROM `sensing_region`");
        database.execSQL("DROP TABLE `sensing_region`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `sensing_region`");

        // StepCount
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `steps` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `steps` FROM `pedometer_sample`");
        database.execSQL("DROP TABLE `pedometer_sample`");
        // Rows from pedometer_sample end up in a table named step_count.
        database.execSQL("ALTER TABLE `temp` RENAME TO `step_count`");

        // TransitNodeEntity
        database.execSQL("CREATE TABLE `temp` (`id` TEXT NOT NULL, `region` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `connectedNodes` TEXT NOT NULL, `connectedRegions` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`region`) REFERENCES `transit_region`(`geohash`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The new columns are NOT NULL, so NULLs are turned into empty strings in the old table
        // first. Otherwise the copy below would fail.
        database.execSQL("UPDATE transit_node SET connectedNodes = '' WHERE connectedNodes IS NULL");
        database.execSQL("UPDATE transit_node SET connectedRegions = '' WHERE connectedRegions IS NULL");
        // The old nodeId column fills the new `id` key.
        database.execSQL("INSERT INTO `temp` SELECT `nodeId`, `region`, `latitude`, `longitude`, `radius`, `connectedNodes`, `connectedRegions` FROM `transit_node`");
        database.execSQL("DROP TABLE `transit_node`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `transit_node`");
        // The index is created after the rename so it belongs to the final transit_node table. Any
        // indexes on the old table were dropped with it.
        database.execSQL("CREATE INDEX `index_transit_node_region` ON `transit_node` (`region`)");

        // TransitRegionEntity
        database.execSQL("CREATE TABLE `temp` (`geohash` TEXT NOT NULL, PRIMARY KEY(`geohash`))");
        // transit_node's foreign key refers to transit_region(geohash), which this block rebuilds
        // with the same name and key column.
        database.execSQL("INSERT INTO `temp` SELECT `geohash` FROM `transit_region`");
        database.execSQL("DROP TABLE `transit_region`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `transit_region`");

        // UserActivityRecord
        database.execSQL("CREATE TABLE `temp` (`timestamp` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, `recordedTimestamp` INTEGER NOT NULL, `confidence` INTEGER NOT NULL, PRIMARY KEY(`timestamp`, `activityType`))");
        // The old `type` column becomes activityType. The two-column key lets one timestamp hold
        // several activity types.
        database.execSQL("INSERT INTO `temp` SELECT `timestamp`, `type`, `recordedTimestamp`, `confidence` FROM `user_activity`");
        database.execSQL("DROP TABLE `user_activity`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `user_activity`");

        // Migrate Visit
        database.execSQL("CREATE TABLE `temp` (`arrivalTimestamp` INTEGER NOT NULL, `departureTimestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `recordedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`arrivalTimestamp`))");
        // Visits are keyed by arrival time, so two visits with the same arrivalTimestamp cannot
        // both be copied.
        database.execSQL("INSERT INTO `temp` SELECT `arrivalTimestamp`, `departureTimestamp`, `latitude`, `longitude`, `radius`, `recordedTimestamp` FROM `visit`");
        database.execSQL("DROP TABLE `visit`");
        database.execSQL("ALTER TABLE `temp` RENAME TO `visit`");
    }
}
