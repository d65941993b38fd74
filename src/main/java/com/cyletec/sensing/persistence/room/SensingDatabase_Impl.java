/*
 * Defines, creates, checks, clears and hands out access to an on-device SQLite schema of sensor,
 * location, beacon, visit, region and transit records. The work goes through Room.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates or drops the tables, enables
 * foreign keys on each open and compares the live schema against the expected column, key and
 * index layout. The delegate is invoked by Room whenever the database file is created, migrated or
 * opened. createInvalidationTracker and clearAllTables work on the same table list as the
 * delegate. Each DAO getter builds its implementation once per database instance and caches it in
 * a volatile field.
 */
package com.cyletec.sensing.persistence.room;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete SensingDatabase. Room instantiates it; callers reach data only through the DAO getters.
 * Adding or renaming a table means editing createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables together, because each keeps its own copy of the
 * table list.
 */
public final class SensingDatabase_Impl extends SensingDatabase {
  /**
   * Cached ApplicationEventDao; null until getApplicationEventDao first builds an
   * ApplicationEventDaoImpl. Being volatile lets the unsynchronized fast path in the getter see a
   * fully constructed instance.
   */
  private volatile ApplicationEventDao applicationEventDao;

  /**
   * Cached BatteryDao, filled on the first getActivityRecordDao call with a BatteryDaoImpl and
   * reused afterwards.
   */
  private volatile BatteryDao batteryLevelDao;

  /**
   * Cached BeaconDao, filled on the first getSensorDao call with a RoomBeaconDao.
   */
  private volatile BeaconDao batteryStatusDao;

  /**
   * Cached EventLogDao, filled on the first getMonitorDao call with an EventLogDao_Impl.
   */
  private volatile EventLogDao beaconInfoDao;

  /**
   * Cached GeoRecordDao, filled on the first getSessionDao call with a GeofenceDaoImpl.
   */
  private volatile GeoRecordDao currentVisitDao;

  /**
   * Cached LocationDao, filled on the first getTrackDao call with a LocationDaoImpl.
   */
  private volatile LocationDao eventLogDao;

  /**
   * Cached SampleDao, filled on the first getMonitorStateDao call with a MonitorStateDaoImpl.
   */
  private volatile SampleDao geofenceInfoDao;

  /**
   * Cached PedometerDao, filled on the first getEventDao call with a PedometerDaoImpl.
   */
  private volatile PedometerDao locationDao;

  /**
   * Cached SensorDao, filled on the first getStepDao call with a RoomPressureDao.
   */
  private volatile SensorDao monitorStateDao;

  /**
   * Cached BeaconScanDao, filled on the first getSettingsDao call with a RegionEventDao_Impl.
   */
  private volatile BeaconScanDao pedometerDao;

  /**
   * Cached SensingRegionDao, filled on the first getStateDao call with a SensingRegionDao_Impl.
   */
  private volatile SensingRegionDao pressureDao;

  /**
   * Cached LocationRecordDao, filled on the first getLocationDao call with a StepCountDaoImpl.
   */
  private volatile LocationRecordDao regionEventDao;

  /**
   * Cached PlaceDao, filled on the first getUploadDao call with a RoomTransitNodeDao.
   */
  private volatile PlaceDao stepCountDao;

  /**
   * Cached TransitRegionDao, filled on the first getDeviceDao call with a RoomTransitRegionDao.
   */
  private volatile TransitRegionDao sensingRegionDao;

  /**
   * Cached SensingTrekDao, filled on the first getSensingTrekDao call with a SensingTrekDaoImpl.
   */
  private volatile SensingTrekDao transitNodeDao;

  /**
   * Cached UserActivityDao, filled on the first getActivityRecordDaoImpl call with a
   * UserActivityDaoImpl.
   */
  private volatile UserActivityDao transitRegionDao;

  /**
   * Cached MotionAndLocationDao, filled on the first getHistoryDao call with a RoomVisitDao.
   */
  private volatile MotionAndLocationDao trekDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 30. The two hash strings passed after the delegate
    // are what RoomOpenHelper checks against the identity hash stored in room_master_table on
    // open. The first one must stay identical to the value written in createAllTables, or an
    // existing file will not be recognised as this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Most event tables use the timestamp as the sole primary key. Two rows with the same
        // timestamp therefore collide, and the outcome depends on the conflict strategy of the DAO
        // insert statement. The upload column is an INTEGER flag kept on each uploadable record
        // type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `application_event` (`timestamp` INTEGER NOT NULL, `event` TEXT NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `battery_level` (`timestamp` INTEGER NOT NULL, `level` REAL NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `battery_status` (`timestamp` INTEGER NOT NULL, `state` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Only beaconId1 is required. beaconId2, beaconId3 and name may be NULL, and the matching
        // validation columns below are marked not-null false to agree.
        db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_info` (`timestamp` INTEGER NOT NULL, `beaconId1` TEXT NOT NULL, `beaconId2` TEXT, `beaconId3` TEXT, `name` TEXT, `rssi` INTEGER NOT NULL, `txPower` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // current_visit has no upload column, unlike visit, and is keyed by timestamp alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `current_visit` (`timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, PRIMARY KEY(`timestamp`))");
        // event_log is the only table with a surrogate AUTOINCREMENT id. Several log lines may
        // therefore share one timestamp without conflicting.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `log` TEXT NOT NULL, `upload` INTEGER NOT NULL)");
        // Geofences are keyed by their text id, so re-registering the same id targets the same row
        // whatever its timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_info` (`id` TEXT NOT NULL, `radius` REAL NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `altitude` REAL NOT NULL, `verticalAccuracy` REAL NOT NULL, `speed` REAL NOT NULL, `speedAccuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `bearingAccuracy` REAL NOT NULL, `recordedTimestamp` INTEGER NOT NULL, `mocked` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Composite key: one row per monitor per timestamp. Different monitors may report at the
        // same instant.
        db.execSQL("CREATE TABLE IF NOT EXISTS `monitor_state` (`timestamp` INTEGER NOT NULL, `monitor` TEXT NOT NULL, `state` TEXT NOT NULL, `reason` TEXT, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`, `monitor`))");
        // Pedometer intervals are keyed by their start time only. Two intervals starting at the
        // same millisecond collide even if they end differently.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pedometer` (`startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`startTimestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pressure` (`timestamp` INTEGER NOT NULL, `pressure` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Composite key (timestamp, geofenceId) allows simultaneous events for different geofences
        // but not two events for the same geofence at one instant.
        db.execSQL("CREATE TABLE IF NOT EXISTS `region_event` (`timestamp` INTEGER NOT NULL, `geofenceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `eventType` TEXT NOT NULL, `type` TEXT NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`, `geofenceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `step_count` (`timestamp` INTEGER NOT NULL, `steps` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sensing_region` (`geohash` TEXT NOT NULL, PRIMARY KEY(`geohash`))");
        // Each transit node belongs to a transit_region row through region = geohash. Deleting a
        // region deletes its nodes, but only while foreign keys are enabled, which onOpen does.
        // SQLite accepts this reference even though transit_region is created on the following
        // statements.
        db.execSQL("CREATE TABLE IF NOT EXISTS `transit_node` (`id` TEXT NOT NULL, `region` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `connectedNodes` TEXT NOT NULL, `connectedRegions` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`region`) REFERENCES `transit_region`(`geohash`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on the foreign-key column, so cascading deletes and lookups by region
        // need not scan the whole node table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_transit_node_region` ON `transit_node` (`region`)");
        // transit_region holds only a geohash key. sensing_region has the same shape but is a
        // separate table with no link to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `transit_region` (`geohash` TEXT NOT NULL, PRIMARY KEY(`geohash`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sensing_trek` (`timestamp` INTEGER NOT NULL, `nodeId` TEXT NOT NULL, `monitoredIds` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        // Composite key (timestamp, activityType) stores several activity types with their
        // confidence for the same reading time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_activity` (`timestamp` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, `recordedTimestamp` INTEGER NOT NULL, `confidence` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`timestamp`, `activityType`))");
        // Visits are keyed by arrival time; departureTimestamp is not part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `visit` (`arrivalTimestamp` INTEGER NOT NULL, `departureTimestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `recordedTimestamp` INTEGER NOT NULL, `upload` INTEGER NOT NULL, PRIMARY KEY(`arrivalTimestamp`))");
        // Room's bookkeeping table holding the schema identity hash. It is not in dropAllTables,
        // the invalidation tracker or clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that RoomOpenHelper compares on later opens. INSERT OR REPLACE
        // keeps a single row even when this method runs again after a destructive migration.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40a73d889e4c674a47e58b69e29e8cd2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `application_event`");
        db.execSQL("DROP TABLE IF EXISTS `battery_level`");
        db.execSQL("DROP TABLE IF EXISTS `battery_status`");
        db.execSQL("DROP TABLE IF EXISTS `beacon_info`");
        db.execSQL("DROP TABLE IF EXISTS `current_visit`");
        db.execSQL("DROP TABLE IF EXISTS `event_log`");
        db.execSQL("DROP TABLE IF EXISTS `geofence_info`");
        db.execSQL("DROP TABLE IF EXISTS `location`");
        db.execSQL("DROP TABLE IF EXISTS `monitor_state`");
        db.execSQL("DROP TABLE IF EXISTS `pedometer`");
        db.execSQL("DROP TABLE IF EXISTS `pressure`");
        db.execSQL("DROP TABLE IF EXISTS `region_event`");
        db.execSQL("DROP TABLE IF EXISTS `step_count`");
        db.execSQL("DROP TABLE IF EXISTS `sensing_region`");
        db.execSQL("DROP TABLE IF EXISTS `transit_node`");
        db.execSQL("DROP TABLE IF EXISTS `transit_region`");
        db.execSQL("DROP TABLE IF EXISTS `sensing_trek`");
        db.execSQL("DROP TABLE IF EXISTS `user_activity`");
        db.execSQL("DROP TABLE IF EXISTS `visit`");
        // mCallbacks is null when no RoomDatabase.Callback was registered. Otherwise each callback
        // is told the old data was discarded, after the drops have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open connection in the base class before anything else, so code reached from
        // the following calls works against this connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection so observers are told when the tables listed
        // in createInvalidationTracker change.
        internalInitInvalidationTracker(db);
        // User callbacks run last, when the schema is ready and tracking is in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map capacity equals the column count of the table.
        final HashMap<String, TableInfo.Column> _columnsApplicationEvent = new HashMap<String, TableInfo.Column>(3);
        // TableInfo.Column arguments are name, SQLite type, not-null, position in the primary key
        // (0 if none) and default value (null here). Here timestamp is key column 1 and NOT NULL,
        // matching the CREATE statement.
        _columnsApplicationEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsApplicationEvent.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, 1));
        _columnsApplicationEvent.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        // Empty sets because application_event declares no foreign keys or indices. An equal
        // result requires the live table to have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationEvent = new TableInfo("application_event", _columnsApplicationEvent, _foreignKeysApplicationEvent, _indicesApplicationEvent);
        // Reads the table's real columns, foreign keys and indices from the open database. A
        // missing table yields an info with no columns, which then fails the equality check.
        final TableInfo _existingApplicationEvent = TableInfo.read(db, "application_event");
        // TableInfo equality compares name, columns, foreign keys and indices. For example, a
        // migration that made event nullable would fail here.
        if (!_infoApplicationEvent.equals(_existingApplicationEvent)) {
          // The failure message lists expected and found layouts side by side; RoomOpenHelper
          // treats a false result as a schema error.
          return new RoomOpenHelper.ValidationResult(false, "application_event(com.cyletec.sensing.persistence.model.ApplicationEventEntity).\n"
                  + " Expected:\n" + _infoApplicationEvent + "\n"
                  + " Found:\n" + _existingApplicationEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsBatteryLevel = new HashMap<String, TableInfo.Column>(3);
        _columnsBatteryLevel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsBatteryLevel.put("level", new TableInfo.Column("level", "REAL", true, 0, null, 1));
        _columnsBatteryLevel.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryLevel = new TableInfo("battery_level", _columnsBatteryLevel, _foreignKeysBatteryLevel, _indicesBatteryLevel);
        final TableInfo _existingBatteryLevel = TableInfo.read(db, "battery_level");
        if (!_infoBatteryLevel.equals(_existingBatteryLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "battery_level(com.cyletec.sensing.persistence.model.BatteryLevelEntity).\n"
                  + " Expected:\n" + _infoBatteryLevel + "\n"
                  + " Found:\n" + _existingBatteryLevel);
        }
        final HashMap<String, TableInfo.Column> _columnsBatteryStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsBatteryStatus.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsBatteryStatus.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsBatteryStatus.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryStatus = new TableInfo("battery_status", _columnsBatteryStatus, _foreignKeysBatteryStatus, _indicesBatteryStatus);
        final TableInfo _existingBatteryStatus = TableInfo.read(db, "battery_status");
        if (!_infoBatteryStatus.equals(_existingBatteryStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "battery_status(com.cyletec.sensing.persistence.model.BatteryStatusEntity).\n"
                  + " Expected:\n" + _infoBatteryStatus + "\n"
                  + " Found:\n" + _existingBatteryStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsBeaconInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsBeaconInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsBeaconInfo.put("beaconId1", new TableInfo.Column("beaconId1", "TEXT", true, 0, null, 1));
        // beaconId2, beaconId3 and name are the nullable columns, so their not-null flag is false.
        _columnsBeaconInfo.put("beaconId2", new TableInfo.Column("beaconId2", "TEXT", false, 0, null, 1));
        _columnsBeaconInfo.put("beaconId3", new TableInfo.Column("beaconId3", "TEXT", false, 0, null, 1));
        _columnsBeaconInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBeaconInfo.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0, null, 1));
        _columnsBeaconInfo.put("txPower", new TableInfo.Column("txPower", "INTEGER", true, 0, null, 1));
        _columnsBeaconInfo.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconInfo = new TableInfo("beacon_info", _columnsBeaconInfo, _foreignKeysBeaconInfo, _indicesBeaconInfo);
        final TableInfo _existingBeaconInfo = TableInfo.read(db, "beacon_info");
        if (!_infoBeaconInfo.equals(_existingBeaconInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "beacon_info(com.cyletec.sensing.persistence.model.BeaconInfoEntity).\n"
                  + " Expected:\n" + _infoBeaconInfo + "\n"
                  + " Found:\n" + _existingBeaconInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCurrentVisit = new HashMap<String, TableInfo.Column>(4);
        _columnsCurrentVisit.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsCurrentVisit.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCurrentVisit.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsCurrentVisit.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentVisit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentVisit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentVisit = new TableInfo("current_visit", _columnsCurrentVisit, _foreignKeysCurrentVisit, _indicesCurrentVisit);
        final TableInfo _existingCurrentVisit = TableInfo.read(db, "current_visit");
        if (!_infoCurrentVisit.equals(_existingCurrentVisit)) {
          return new RoomOpenHelper.ValidationResult(false, "current_visit(com.cyletec.sensing.persistence.model.CurrentVisitEntity).\n"
                  + " Expected:\n" + _infoCurrentVisit + "\n"
                  + " Found:\n" + _existingCurrentVisit);
        }
        final HashMap<String, TableInfo.Column> _columnsEventLog = new HashMap<String, TableInfo.Column>(4);
        // The id column is key position 1. AUTOINCREMENT is not part of TableInfo, so it is not
        // compared here.
        _columnsEventLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEventLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsEventLog.put("log", new TableInfo.Column("log", "TEXT", true, 0, null, 1));
        _columnsEventLog.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventLog = new TableInfo("event_log", _columnsEventLog, _foreignKeysEventLog, _indicesEventLog);
        final TableInfo _existingEventLog = TableInfo.read(db, "event_log");
        if (!_infoEventLog.equals(_existingEventLog)) {
          return new RoomOpenHelper.ValidationResult(false, "event_log(com.cyletec.sensing.persistence.model.EventLogEntity).\n"
                  + " Expected:\n" + _infoEventLog + "\n"
                  + " Found:\n" + _existingEventLog);
        }
        final HashMap<String, TableInfo.Column> _columnsGeofenceInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsGeofenceInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGeofenceInfo.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsGeofenceInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsGeofenceInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsGeofenceInfo.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsGeofenceInfo.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofenceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofenceInfo = new TableInfo("geofence_info", _columnsGeofenceInfo, _foreignKeysGeofenceInfo, _indicesGeofenceInfo);
        final TableInfo _existingGeofenceInfo = TableInfo.read(db, "geofence_info");
        if (!_infoGeofenceInfo.equals(_existingGeofenceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "geofence_info(com.cyletec.sensing.persistence.model.GeofenceInfoEntity).\n"
                  + " Expected:\n" + _infoGeofenceInfo + "\n"
                  + " Found:\n" + _existingGeofenceInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(13);
        _columnsLocation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsLocation.put("horizontalAccuracy", new TableInfo.Column("horizontalAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
        _columnsLocation.put("verticalAccuracy", new TableInfo.Column("verticalAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        _columnsLocation.put("speedAccuracy", new TableInfo.Column("speedAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, 1));
        _columnsLocation.put("bearingAccuracy", new TableInfo.Column("bearingAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("recordedTimestamp", new TableInfo.Column("recordedTimestamp", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("mocked", new TableInfo.Column("mocked", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(db, "location");
        if (!_infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "location(com.cyletec.sensing.persistence.model.LocationEntity).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsMonitorState = new HashMap<String, TableInfo.Column>(5);
        _columnsMonitorState.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        // Position 2 makes monitor the second column of the composite key after timestamp.
        // Swapping the positions would no longer match PRIMARY KEY(timestamp, monitor).
        _columnsMonitorState.put("monitor", new TableInfo.Column("monitor", "TEXT", true, 2, null, 1));
        _columnsMonitorState.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        _columnsMonitorState.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
        _columnsMonitorState.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonitorState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonitorState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonitorState = new TableInfo("monitor_state", _columnsMonitorState, _foreignKeysMonitorState, _indicesMonitorState);
        final TableInfo _existingMonitorState = TableInfo.read(db, "monitor_state");
        if (!_infoMonitorState.equals(_existingMonitorState)) {
          return new RoomOpenHelper.ValidationResult(false, "monitor_state(com.cyletec.sensing.persistence.model.MonitorStateEntity).\n"
                  + " Expected:\n" + _infoMonitorState + "\n"
                  + " Found:\n" + _existingMonitorState);
        }
        final HashMap<String, TableInfo.Column> _columnsPedometer = new HashMap<String, TableInfo.Column>(4);
        _columnsPedometer.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 1, null, 1));
        _columnsPedometer.put("endTimestamp", new TableInfo.Column("endTimestamp", "INTEGER", true, 0, null, 1));
        _columnsPedometer.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, 1));
        _columnsPedometer.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPedometer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPedometer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPedometer = new TableInfo("pedometer", _columnsPedometer, _foreignKeysPedometer, _indicesPedometer);
        final TableInfo _existingPedometer = TableInfo.read(db, "pedometer");
        if (!_infoPedometer.equals(_existingPedometer)) {
          return new RoomOpenHelper.ValidationResult(false, "pedometer(com.cyletec.sensing.persistence.model.PedometerEntity).\n"
                  + " Expected:\n" + _infoPedometer + "\n"
                  + " Found:\n" + _existingPedometer);
        }
        final HashMap<String, TableInfo.Column> _columnsPressure = new HashMap<String, TableInfo.Column>(3);
        _columnsPressure.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsPressure.put("pressure", new TableInfo.Column("pressure", "INTEGER", true, 0, null, 1));
        _columnsPressure.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPressure = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPressure = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPressure = new TableInfo("pressure", _columnsPressure, _foreignKeysPressure, _indicesPressure);
        final TableInfo _existingPressure = TableInfo.read(db, "pressure");
        if (!_infoPressure.equals(_existingPressure)) {
          return new RoomOpenHelper.ValidationResult(false, "pressure(com.cyletec.sensing.persistence.model.PressureEntity).\n"
                  + " Expected:\n" + _infoPressure + "\n"
                  + " Found:\n" + _existingPressure);
        }
        final HashMap<String, TableInfo.Column> _columnsRegionEvent = new HashMap<String, TableInfo.Column>(8);
        _columnsRegionEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        // geofenceId is the second key column after timestamp, matching PRIMARY KEY(timestamp,
        // geofenceId).
        _columnsRegionEvent.put("geofenceId", new TableInfo.Column("geofenceId", "TEXT", true, 2, null, 1));
        _columnsRegionEvent.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsRegionEvent.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsRegionEvent.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsRegionEvent.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, 1));
        _columnsRegionEvent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsRegionEvent.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegionEvent = new TableInfo("region_event", _columnsRegionEvent, _foreignKeysRegionEvent, _indicesRegionEvent);
        final TableInfo _existingRegionEvent = TableInfo.read(db, "region_event");
        if (!_infoRegionEvent.equals(_existingRegionEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "region_event(com.cyletec.sensing.persistence.model.RegionEventEntity).\n"
                  + " Expected:\n" + _infoRegionEvent + "\n"
                  + " Found:\n" + _existingRegionEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsStepCount = new HashMap<String, TableInfo.Column>(2);
        _columnsStepCount.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsStepCount.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepCount = new TableInfo("step_count", _columnsStepCount, _foreignKeysStepCount, _indicesStepCount);
        final TableInfo _existingStepCount = TableInfo.read(db, "step_count");
        if (!_infoStepCount.equals(_existingStepCount)) {
          return new RoomOpenHelper.ValidationResult(false, "step_count(com.cyletec.sensing.persistence.model.StepCountEntity).\n"
                  + " Expected:\n" + _infoStepCount + "\n"
                  + " Found:\n" + _existingStepCount);
        }
        final HashMap<String, TableInfo.Column> _columnsSensingRegion = new HashMap<String, TableInfo.Column>(1);
        _columnsSensingRegion.put("geohash", new TableInfo.Column("geohash", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensingRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensingRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSensingRegion = new TableInfo("sensing_region", _columnsSensingRegion, _foreignKeysSensingRegion, _indicesSensingRegion);
        final TableInfo _existingSensingRegion = TableInfo.read(db, "sensing_region");
        if (!_infoSensingRegion.equals(_existingSensingRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "sensing_region(com.cyletec.sensing.persistence.model.SensingRegionEntity).\n"
                  + " Expected:\n" + _infoSensingRegion + "\n"
                  + " Found:\n" + _existingSensingRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsTransitNode = new HashMap<String, TableInfo.Column>(7);
        _columnsTransitNode.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTransitNode.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
        _columnsTransitNode.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsTransitNode.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsTransitNode.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsTransitNode.put("connectedNodes", new TableInfo.Column("connectedNodes", "TEXT", true, 0, null, 1));
        _columnsTransitNode.put("connectedRegions", new TableInfo.Column("connectedRegions", "TEXT", true, 0, null, 1));
        // transit_node is the only table here with a foreign key and an index; every other table
        // expects empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransitNode = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child columns
        // and parent columns, mirroring region -> transit_region(geohash) with cascade on delete.
        _foreignKeysTransitNode.add(new TableInfo.ForeignKey("transit_region", "CASCADE", "NO ACTION", Arrays.asList("region"), Arrays.asList("geohash")));
        final HashSet<TableInfo.Index> _indicesTransitNode = new HashSet<TableInfo.Index>(1);
        // Expects the index by exact name, non-unique, on region. Renaming or dropping
        // index_transit_node_region in a migration fails validation.
        _indicesTransitNode.add(new TableInfo.Index("index_transit_node_region", false, Arrays.asList("region")));
        final TableInfo _infoTransitNode = new TableInfo("transit_node", _columnsTransitNode, _foreignKeysTransitNode, _indicesTransitNode);
        final TableInfo _existingTransitNode = TableInfo.read(db, "transit_node");
        if (!_infoTransitNode.equals(_existingTransitNode)) {
          return new RoomOpenHelper.ValidationResult(false, "transit_node(com.cyletec.sensing.persistence.model.TransitNodeEntity).\n"
                  + " Expected:\n" + _infoTransitNode + "\n"
                  + " Found:\n" + _existingTransitNode);
        }
        final HashMap<String, TableInfo.Column> _columnsTransitRegion = new HashMap<String, TableInfo.Column>(1);
        _columnsTransitRegion.put("geohash", new TableInfo.Column("geohash", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransitRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransitRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransitRegion = new TableInfo("transit_region", _columnsTransitRegion, _foreignKeysTransitRegion, _indicesTransitRegion);
        final TableInfo _existingTransitRegion = TableInfo.read(db, "transit_region");
        if (!_infoTransitRegion.equals(_existingTransitRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "transit_region(com.cyletec.sensing.persistence.model.TransitRegionEntity).\n"
                  + " Expected:\n" + _infoTransitRegion + "\n"
                  + " Found:\n" + _existingTransitRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsSensingTrek = new HashMap<String, TableInfo.Column>(3);
        _columnsSensingTrek.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsSensingTrek.put("nodeId", new TableInfo.Column("nodeId", "TEXT", true, 0, null, 1));
        _columnsSensingTrek.put("monitoredIds", new TableInfo.Column("monitoredIds", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensingTrek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensingTrek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSensingTrek = new TableInfo("sensing_trek", _columnsSensingTrek, _foreignKeysSensingTrek, _indicesSensingTrek);
        final TableInfo _existingSensingTrek = TableInfo.read(db, "sensing_trek");
        if (!_infoSensingTrek.equals(_existingSensingTrek)) {
          return new RoomOpenHelper.ValidationResult(false, "sensing_trek(com.cyletec.sensing.persistence.model.TrekEntity).\n"
                  + " Expected:\n" + _infoSensingTrek + "\n"
                  + " Found:\n" + _existingSensingTrek);
        }
        final HashMap<String, TableInfo.Column> _columnsUserActivity = new HashMap<String, TableInfo.Column>(5);
        _columnsUserActivity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        // activityType is key position 2 after timestamp, matching PRIMARY KEY(timestamp,
        // activityType).
        _columnsUserActivity.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 2, null, 1));
        _columnsUserActivity.put("recordedTimestamp", new TableInfo.Column("recordedTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUserActivity.put("confidence", new TableInfo.Column("confidence", "INTEGER", true, 0, null, 1));
        _columnsUserActivity.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserActivity = new TableInfo("user_activity", _columnsUserActivity, _foreignKeysUserActivity, _indicesUserActivity);
        final TableInfo _existingUserActivity = TableInfo.read(db, "user_activity");
        if (!_infoUserActivity.equals(_existingUserActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_activity(com.cyletec.sensing.persistence.model.UserActivityEntity).\n"
                  + " Expected:\n" + _infoUserActivity + "\n"
                  + " Found:\n" + _existingUserActivity);
        }
        final HashMap<String, TableInfo.Column> _columnsVisit = new HashMap<String, TableInfo.Column>(7);
        _columnsVisit.put("arrivalTimestamp", new TableInfo.Column("arrivalTimestamp", "INTEGER", true, 1, null, 1));
        _columnsVisit.put("departureTimestamp", new TableInfo.Column("departureTimestamp", "INTEGER", true, 0, null, 1));
        _columnsVisit.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsVisit.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsVisit.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsVisit.put("recordedTimestamp", new TableInfo.Column("recordedTimestamp", "INTEGER", true, 0, null, 1));
        _columnsVisit.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisit = new TableInfo("visit", _columnsVisit, _foreignKeysVisit, _indicesVisit);
        final TableInfo _existingVisit = TableInfo.read(db, "visit");
        if (!_infoVisit.equals(_existingVisit)) {
          return new RoomOpenHelper.ValidationResult(false, "visit(com.cyletec.sensing.persistence.model.VisitEntity).\n"
                  + " Expected:\n" + _infoVisit + "\n"
                  + " Found:\n" + _existingVisit);
        }
        // Reached only when every table matched; no message is needed for success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "40a73d889e4c674a47e58b69e29e8cd2", "3a2ee08b64c3cab128970a917880aafd");
    // Passes the context, the database name from the configuration and the RoomOpenHelper callback
    // to the open-helper configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper implementation comes from the configuration's factory, so the actual SQLite
    // wrapper is chosen where the database is built, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS tables with shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table missing from this list would never notify observers of its changes, so it must stay
    // in step with createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "application_event","battery_level","battery_status","beacon_info","current_visit","event_log","geofence_info","location","monitor_state","pedometer","pressure","region_event","step_count","sensing_region","transit_node","transit_region","sensing_trek","user_activity","visit");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses between two ways of keeping foreign-key checks from failing part-way: deferring them
    // on API 21 and later, or switching them off below that.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;
    try {
      // foreign_keys can only be changed outside a transaction in SQLite, so on older devices it
      // is turned off before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back.
      super.beginTransaction();
      // defer_foreign_keys is reset at each commit or rollback, so it is set inside the
      // transaction, after it begins. Checks are then made only at commit, when the tables are
      // empty.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `application_event`");
      _db.execSQL("DELETE FROM `battery_level`");
      _db.execSQL("DELETE FROM `battery_status`");
      _db.execSQL("DELETE FROM `beacon_info`");
      _db.execSQL("DELETE FROM `current_visit`");
      _db.execSQL("DELETE FROM `event_log`");
      _db.execSQL("DELETE FROM `geofence_info`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `monitor_state`");
      _db.execSQL("DELETE FROM `pedometer`");
      _db.execSQL("DELETE FROM `pressure`");
      _db.execSQL("DELETE FROM `region_event`");
      _db.execSQL("DELETE FROM `step_count`");
      _db.execSQL("DELETE FROM `sensing_region`");
      // transit_node is emptied before its parent transit_region, so no cascade or dangling
      // reference arises even while checks are active.
      _db.execSQL("DELETE FROM `transit_node`");
      _db.execSQL("DELETE FROM `transit_region`");
      _db.execSQL("DELETE FROM `sensing_trek`");
      _db.execSQL("DELETE FROM `user_activity`");
      _db.execSQL("DELETE FROM `visit`");
      // Marks the deletes for commit; the commit itself happens in endTransaction in the finally
      // block.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, committing on success and rolling back after an
      // exception.
      super.endTransaction();
      // Restores enforcement on older devices, which onOpen also expects for the transit_node
      // cascade.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Runs a full WAL checkpoint so deleted pages are written back to the main file. The result
      // cursor is closed at once since its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If an enclosing transaction is still open, for
      // example when the caller began one, the vacuum is skipped rather than failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApplicationEventDao getApplicationEventDao() {
    if (applicationEventDao != null) {
      return applicationEventDao;
    } else {
      // The re-check inside the lock is needed because another thread may have created the DAO
      // between the first null test and entering this block.
      synchronized(this) {
        if(applicationEventDao == null) {
          applicationEventDao = new ApplicationEventDaoImpl(this);
        }
        return applicationEventDao;
      }
    }
  }

  @Override
  public BatteryDao getActivityRecordDao() {
    if (batteryLevelDao != null) {
      return batteryLevelDao;
    } else {
      synchronized(this) {
        if(batteryLevelDao == null) {
          batteryLevelDao = new BatteryDaoImpl(this);
        }
        return batteryLevelDao;
      }
    }
  }

  @Override
  public BeaconDao getSensorDao() {
    if (batteryStatusDao != null) {
      return batteryStatusDao;
    } else {
      synchronized(this) {
        if(batteryStatusDao == null) {
          batteryStatusDao = new RoomBeaconDao(this);
        }
        return batteryStatusDao;
      }
    }
  }

  @Override
  public EventLogDao getMonitorDao() {
    if (beaconInfoDao != null) {
      return beaconInfoDao;
    } else {
      synchronized(this) {
        if(beaconInfoDao == null) {
          beaconInfoDao = new EventLogDao_Impl(this);
        }
        return beaconInfoDao;
      }
    }
  }

  @Override
  public GeoRecordDao getSessionDao() {
    if (currentVisitDao != null) {
      return currentVisitDao;
    } else {
      synchronized(this) {
        if(currentVisitDao == null) {
          currentVisitDao = new GeofenceDaoImpl(this);
        }
        return currentVisitDao;
      }
    }
  }

  @Override
  public LocationDao getTrackDao() {
    if (eventLogDao != null) {
      return eventLogDao;
    } else {
      synchronized(this) {
        if(eventLogDao == null) {
          eventLogDao = new LocationDaoImpl(this);
        }
        return eventLogDao;
      }
    }
  }

  @Override
  public SampleDao getMonitorStateDao() {
    if (geofenceInfoDao != null) {
      return geofenceInfoDao;
    } else {
      synchronized(this) {
        if(geofenceInfoDao == null) {
          geofenceInfoDao = new MonitorStateDaoImpl(this);
        }
        return geofenceInfoDao;
      }
    }
  }

  @Override
  public PedometerDao getEventDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new PedometerDaoImpl(this);
        }
        return locationDao;
      }
    }
  }

  @Override
  public SensorDao getStepDao() {
    if (monitorStateDao != null) {
      return monitorStateDao;
    } else {
      synchronized(this) {
        if(monitorStateDao == null) {
          monitorStateDao = new RoomPressureDao(this);
        }
        return monitorStateDao;
      }
    }
  }

  @Override
  public BeaconScanDao getSettingsDao() {
    if (pedometerDao != null) {
      return pedometerDao;
    } else {
      synchronized(this) {
        if(pedometerDao == null) {
          pedometerDao = new RegionEventDao_Impl(this);
        }
        return pedometerDao;
      }
    }
  }

  @Override
  public SensingRegionDao getStateDao() {
    if (pressureDao != null) {
      return pressureDao;
    } else {
      synchronized(this) {
        if(pressureDao == null) {
          pressureDao = new SensingRegionDao_Impl(this);
        }
        return pressureDao;
      }
    }
  }

  @Override
  public LocationRecordDao getLocationDao() {
    if (regionEventDao != null) {
      return regionEventDao;
    } else {
      synchronized(this) {
        if(regionEventDao == null) {
          regionEventDao = new StepCountDaoImpl(this);
        }
        return regionEventDao;
      }
    }
  }

  @Override
  public PlaceDao getUploadDao() {
    if (stepCountDao != null) {
      return stepCountDao;
    } else {
      synchronized(this) {
        if(stepCountDao == null) {
          stepCountDao = new RoomTransitNodeDao(this);
        }
        return stepCountDao;
      }
    }
  }

  @Override
  public TransitRegionDao getDeviceDao() {
    if (sensingRegionDao != null) {
      return sensingRegionDao;
    } else {
      synchronized(this) {
        if(sensingRegionDao == null) {
          sensingRegionDao = new RoomTransitRegionDao(this);
        }
        return sensingRegionDao;
      }
    }
  }

  @Override
  public SensingTrekDao getSensingTrekDao() {
    if (transitNodeDao != null) {
      return transitNodeDao;
    } else {
      synchronized(this) {
        if(transitNodeDao == null) {
          transitNodeDao = new SensingTrekDaoImpl(this);
        }
        return transitNodeDao;
      }
    }
  }

  @Override
  public UserActivityDao getActivityRecordDaoImpl() {
    if (transitRegionDao != null) {
      return transitRegionDao;
    } else {
      synchronized(this) {
        if(transitRegionDao == null) {
          transitRegionDao = new UserActivityDaoImpl(this);
        }
        return transitRegionDao;
      }
    }
  }

  @Override
  public MotionAndLocationDao getHistoryDao() {
    if (trekDao != null) {
      return trekDao;
    } else {
      synchronized(this) {
        if(trekDao == null) {
          trekDao = new RoomVisitDao(this);
        }
        return trekDao;
      }
    }
  }
}
