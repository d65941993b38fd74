/*
 * Backs RepoDatabase with a Room database of fifteen SQLite tables. createOpenHelper gives a
 * RoomOpenHelper delegate to the configured open-helper factory, and that delegate creates, drops,
 * opens and validates the schema. Six getters each build one DAO on first use and cache it in a
 * volatile field, using double-checked locking on this instance. clearAllTables wipes every row in
 * one transaction, then checkpoints and compacts the file. The same fifteen table names appear in
 * clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema,
 * so adding, renaming or removing a table means changing all five lists together.
 */
package com.cyletec.common.persistence.room;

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
 * Concrete RepoDatabase whose DAO getters and schema hooks are called by Room's runtime. Each DAO
 * implementation receives this instance in its constructor, so all six DAOs are tied to this one
 * database object rather than to separate connections or helpers.
 */
public final class RepoDatabase_Impl
extends RepoDatabase {
    /**
     * DAO caches, each null until its getter first runs; this class assigns them only there and
     * never clears them. They are volatile so the unlocked read at the top of each getter sees a
     * fully built object once another thread has assigned it inside the synchronized block. A
     * plain field could expose the reference before the constructor's writes became visible to the
     * reading thread. This one holds the result of getJourneyDao, built as a FactDaoImpl.
     */
    private volatile FactDao factDao;
    /**
     * Cached result of getSyncedDao, built as a RoomFeedDao.
     */
    private volatile SessionDao sessionDao;
    /**
     * Cached result of getIntentDao, built as a JourneyDaoImpl.
     */
    private volatile ObservationDao observationDao;
    /**
     * Cached result of getBookmarkDao, built as a BookmarkDaoImpl.
     */
    private volatile BookmarkDao bookmarkDao;
    /**
     * Cached result of getJourneyDao2, built as a MetricDaoImpl.
     */
    private volatile MetricDao metricDao;
    /**
     * Cached result of getSyncedDao2, built as a RoomUserStateDao.
     */
    private volatile StateDao stateDao;

    /**
     * Returns the one FactDao for this database, building a FactDaoImpl on the first call. Once
     * the field is set, every later call returns from the unlocked check without taking the
     * monitor, so the steady-state cost is a single volatile read.
     */
    @Override
    public FactDao getJourneyDao() {
        if (this.factDao != null) {
            return this.factDao;
        }
        // Locks on the database object itself. All six DAO getters use this same monitor, so two
        // threads building different DAOs at the same moment still take turns, though each
        // creation is only one constructor call.
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            // Second check under the lock. If threads A and B both saw null above, A enters first
            // and assigns the field; B then enters, finds it set and returns A's instance. As a
            // result this class builds only one FactDaoImpl.
            if (this.factDao == null) {
                this.factDao = new FactDaoImpl(this);
            }
            return this.factDao;
        }
    }

    /**
     * Same double-checked steps as getJourneyDao. Returns the cached SessionDao, and creates a
     * RoomFeedDao under the database monitor only when the field is still null at the second
     * check.
     */
    @Override
    public SessionDao getSyncedDao() {
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            // Rechecked under the lock so a thread that waited on the monitor reuses the instance
            // the previous holder built instead of replacing it.
            if (this.sessionDao == null) {
                this.sessionDao = new RoomFeedDao(this);
            }
            return this.sessionDao;
        }
    }

    /**
     * Returns the shared BookmarkDao, built once as a BookmarkDaoImpl. The inner null check
     * prevents a second instance when two threads miss the cache together.
     */
    @Override
    public BookmarkDao getBookmarkDao() {
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            if (this.bookmarkDao == null) {
                this.bookmarkDao = new BookmarkDaoImpl(this);
            }
            return this.bookmarkDao;
        }
    }

    /**
     * Deletes every row of all fifteen tables in one transaction. It leaves the schema, the
     * indexes and room_master_table as they are, then flushes the write-ahead log and compacts the
     * file. Foreign-key handling depends on the API level so that the order of the deletes never
     * trips a constraint.
     */
    @Override
    public void clearAllTables() {
        // Fails fast when called on the main thread, unless the database was built to allow
        // main-thread queries. The deletes, checkpoint and VACUUM below can take a long time on a
        // large file.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        // API 21 is the threshold this method uses to choose a path. At 21 or above, foreign-key
        // checks are deferred inside the transaction; below it, enforcement is switched off around
        // the transaction. For example, SDK_INT 19 takes the second path.
        boolean supportsDeferredForeignKeys = Build.VERSION.SDK_INT >= 21;
        try {
            // On the older path, enforcement is turned off before the transaction starts, because
            // SQLite ignores a change to foreign_keys while a transaction is open.
            if (!supportsDeferredForeignKeys) {
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // From here on every delete is part of one transaction, so a failure in any statement
            // leaves all fifteen tables as they were.
            super.beginTransaction();
            // defer_foreign_keys postpones constraint checks until commit and resets itself when
            // the transaction ends. It therefore has to be set after beginTransaction, and the
            // finally block does not need to undo it.
            if (supportsDeferredForeignKeys) {
                supportSQLiteDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The delete order ignores the references between tables. For example, journey is
            // emptied before journey_bookmark, whose journeyId points at journey with NO ACTION.
            // With checks deferred, the dangling bookmarks only matter at commit, and by then
            // journey_bookmark is empty too, so the commit passes. On the older path no check runs
            // at all.
            supportSQLiteDatabase.execSQL("DELETE FROM `fact`");
            supportSQLiteDatabase.execSQL("DELETE FROM `feed`");
            supportSQLiteDatabase.execSQL("DELETE FROM `feed_item`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey_intent`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey_bookmark`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey_intent_bookmark`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey_leg`");
            supportSQLiteDatabase.execSQL("DELETE FROM `journey_intent_leg`");
            supportSQLiteDatabase.execSQL("DELETE FROM `metric`");
            supportSQLiteDatabase.execSQL("DELETE FROM `nudge_item`");
            supportSQLiteDatabase.execSQL("DELETE FROM `synced`");
            supportSQLiteDatabase.execSQL("DELETE FROM `user_location`");
            supportSQLiteDatabase.execSQL("DELETE FROM `user_state_info`");
            supportSQLiteDatabase.execSQL("DELETE FROM `user_state_waypoint`");
            // Marks the transaction for commit only after every delete has succeeded. If a DELETE
            // throws, this step is skipped and endTransaction in the finally block rolls
            // everything back.
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, committing or rolling back. The cleanup steps
            // that follow also run after a failure, before the exception propagates to the caller.
            super.endTransaction();
            if (!supportsDeferredForeignKeys) {
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = TRUE");
            }
            supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. endTransaction only closes the level opened
            // here, so if the caller was already in an outer transaction the connection is still
            // in one. In that case the VACUUM is skipped rather than allowed to fail.
            if (!supportSQLiteDatabase.inTransaction()) {
                // Rebuilds the file so the pages freed by the deletes are returned to the file
                // system instead of staying as free space inside the database.
                supportSQLiteDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker Room uses to tell observers which tables changed. Only the tables named
     * here are watched, so a table left out of this list would never notify observers of writes to
     * it.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table map: no table here stands in for another when changes are reported.
        HashMap<String, String> hashMap = new HashMap<String, String>(0);
        // Empty view map: the schema declares no database views, so no view depends on these
        // tables.
        HashMap<String, Set<String>> hashMap2 = new HashMap<String, Set<String>>(0);
        // The fifteen watched tables, in the same order as the CREATE, DROP and DELETE statements
        // elsewhere in this class.
        return new InvalidationTracker(this, hashMap, hashMap2, "fact", "feed", "feed_item", "journey", "journey_intent", "journey_bookmark", "journey_intent_bookmark", "journey_leg", "journey_intent_leg", "metric", "nudge_item", "synced", "user_location", "user_state_info", "user_state_waypoint");
    }

    /**
     * Builds the SQLite open helper Room uses for its connections. The anonymous delegate below
     * supplies the schema actions, and RoomOpenHelper decides when each one runs: createAllTables
     * and onCreate for a new file, migrations or dropAllTables when the stored version differs,
     * onValidateSchema to check the result, and onOpen once the connection is ready.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 40 is the schema version. RoomOpenHelper compares it with the version stored in the file
        // to decide whether to create, migrate or open as is. Raising it without a matching
        // migration sends the upgrade down the destructive path if that is enabled, and otherwise
        // makes opening fail. The two hash strings passed after the delegate are checked against
        // the hash stored in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(40){

            // Creates every table and index on a fresh file, plus the master table holding the
            // schema hash. Every statement uses IF NOT EXISTS, so rerunning it over tables that
            // already exist leaves them and their rows alone. The column lists must match
            // onValidateSchema exactly, because the same file is validated right after creation.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns prefixed constraint_ hold a nested object flattened into the row. All
                // five are nullable, so a fact without that object stores NULLs there. The key is
                // a TEXT id, so its values come from the caller rather than being generated by
                // SQLite.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fact` (`id` TEXT NOT NULL, `childId` TEXT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `confidence` TEXT NOT NULL, `expiration` INTEGER, `constraint_time_from` INTEGER, `constraint_time_to` INTEGER, `constraint_location_latitude` REAL, `constraint_location_longitude` REAL, `constraint_location_radius` INTEGER, PRIMARY KEY(`id`))");
                // Non-unique index on label: lookups by label avoid a full scan, and duplicate
                // labels are still allowed.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_fact_label` ON `fact` (`label`)");
                // Parent of feed_item. The column named index is back-quoted because INDEX is an
                // SQL keyword; without the quotes the statement would not parse.
                db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`id` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Each item belongs to a feed through groupId, with ON DELETE CASCADE: deleting
                // feed row F also deletes every feed_item whose groupId is F, as long as foreign
                // keys are enabled, which onOpen does. A groupId that names no feed row is refused
                // on insert. Prefixes such as constraints_, content_basic_ and
                // content_notification_ mark flattened nested objects, and all of those columns
                // are nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `feed_item` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `expires` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `focusStartTimestamp` INTEGER, `index` INTEGER NOT NULL, `focusReference` TEXT, `mobilityNudgeReference` TEXT, `constraints_time_from` INTEGER, `constraints_time_to` INTEGER, `constraints_location_latitude` REAL, `constraints_location_longitude` REAL, `constraints_location_radius` INTEGER, `content_basic_titleText` TEXT, `content_basic_subtitleText` TEXT, `content_basic_detailText` TEXT, `content_basic_imageName` TEXT, `content_basic_imageUri` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_nudge_originalNudgeItemId` TEXT, `content_styling_textColor` INTEGER, `content_styling_backgroundImageUri` TEXT, `content_styling_backgroundColor` INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, `content_styling_backgroundLinearGradientEndColor` INTEGER, `content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` TEXT, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `content_notification_immediate` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the child key. Without it, SQLite would scan the whole feed_item table
                // for each feed row deleted or checked, and queries by groupId would scan as well.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_item_groupId` ON `feed_item` (`groupId`)");
                // Journey header row. Unlike journey_intent, the departure_ and arrival_ place
                // columns require lat, lon, name, sourceName, sourceId and attributes, so a
                // journey cannot be stored without both endpoints; their address_ sub-columns stay
                // nullable. No foreign keys leave this table. journey_leg, journey_bookmark and
                // user_state_info point at it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey` (`id` TEXT NOT NULL, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `confidence` TEXT, `frequency` INTEGER, `attributes` TEXT NOT NULL, `fares` TEXT NOT NULL, `intermodal` INTEGER NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT NOT NULL, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT NOT NULL, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `freq_info_frequencyType` TEXT, `freq_info_frequency` INTEGER, PRIMARY KEY(`id`))");
                // Uses the departure_ and arrival_ column layout of journey, but every place
                // column is nullable, so an intent can be stored with either endpoint missing. The
                // repeating_ columns are a further flattened object, also nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_intent` (`id` TEXT NOT NULL, `sourceId` TEXT, `sourceName` TEXT, `departureScheduling` TEXT, `viaPois` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT NOT NULL, `confidence` TEXT NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `repeating_startDate` TEXT, `repeating_endDate` TEXT, `repeating_activeDays` INTEGER, PRIMARY KEY(`id`))");
                // One row per bookmark, pointing at a journey. The foreign key uses NO ACTION
                // rather than CASCADE. While enforcement is on, deleting a journey that a bookmark
                // still references fails at the end of the statement instead of removing the
                // bookmark, so the bookmarks have to be deleted first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_bookmark` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Index on journeyId. SQLite uses it for the foreign-key check when a journey row
                // is deleted, and for lookups of a journey's bookmarks.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_journey_bookmark_journeyId` ON `journey_bookmark` (`journeyId`)");
                // Same shape as journey_bookmark but pointing at journey_intent, again with NO
                // ACTION on delete. It adds origin, invalidated and an optional
                // lastInvalidatedDate.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_intent_bookmark` (`id` TEXT NOT NULL, `intentId` TEXT NOT NULL, `origin` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `invalidated` INTEGER NOT NULL, `lastInvalidatedDate` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`intentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_journey_intent_bookmark_intentId` ON `journey_intent_bookmark` (`intentId`)");
                // Legs of a journey, cascaded like feed_item: removing a journey removes its legs.
                // index is a required integer. The details_ and freq_info_ prefixes mark flattened
                // nested objects whose columns are all nullable, while the place columns follow
                // journey's required set.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_leg` (`id` TEXT NOT NULL, `journeyId` TEXT NOT NULL, `sourceName` TEXT, `sourceId` TEXT, `transitMode` TEXT NOT NULL, `departureTimestampPlanned` INTEGER NOT NULL, `departureTimestampActual` INTEGER, `departureTimezone` TEXT, `arrivalTimestampPlanned` INTEGER NOT NULL, `arrivalTimestampActual` INTEGER, `arrivalTimezone` TEXT, `distance` INTEGER, `polyline` TEXT, `sharedMobilityDetails` TEXT, `attributes` TEXT NOT NULL, `trafficCongestions` TEXT NOT NULL, `confidence` TEXT, `trafficDelay` INTEGER, `index` INTEGER NOT NULL, `departure_lat` REAL NOT NULL, `departure_lon` REAL NOT NULL, `departure_name` TEXT NOT NULL, `departure_shortName` TEXT, `departure_sourceName` TEXT NOT NULL, `departure_sourceId` TEXT NOT NULL, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT NOT NULL, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL NOT NULL, `arrival_lon` REAL NOT NULL, `arrival_name` TEXT NOT NULL, `arrival_shortName` TEXT, `arrival_sourceName` TEXT NOT NULL, `arrival_sourceId` TEXT NOT NULL, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT NOT NULL, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `details_headsign` TEXT, `details_tripHeadsign` TEXT, `details_serviceType` TEXT, `details_serviceName` TEXT, `details_serviceShortName` TEXT, `details_transportId` TEXT, `details_operatorCode` TEXT, `details_operatorName` TEXT, `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual` TEXT, `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual` TEXT, `details_sections` TEXT, `details_color` TEXT, `details_textColor` TEXT, `details_icon` TEXT, `details_iconShape` TEXT, `details_frequency` INTEGER, `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT, `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER, `details_cancelled` INTEGER, `freq_info_frequencyType` TEXT, `freq_info_frequency` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Child-key index, needed so each cascade from a deleted journey finds its legs
                // without scanning the table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_journey_leg_journeyId` ON `journey_leg` (`journeyId`)");
                // Legs of a journey intent. Unlike journey_leg, the key is an INTEGER
                // AUTOINCREMENT id, so SQLite assigns it and never reuses a value from a deleted
                // row. clearAllTables deletes rows without resetting that counter, so ids keep
                // rising after a wipe. The foreign key to journey_intent cascades on delete.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_intent_leg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journeyIntentId` TEXT NOT NULL, `transitMode` TEXT, `departureScheduling` TEXT, `arrivalScheduling` TEXT, `attributes` TEXT, `confidence` TEXT, `index` INTEGER NOT NULL, `departure_lat` REAL, `departure_lon` REAL, `departure_name` TEXT, `departure_shortName` TEXT, `departure_sourceName` TEXT, `departure_sourceId` TEXT, `departure_type` TEXT, `departure_icon` TEXT, `departure_attributes` TEXT, `departure_address_street` TEXT, `departure_address_streetNumber` TEXT, `departure_address_locality` TEXT, `departure_address_adminAreaLevel1` TEXT, `departure_address_adminAreaLevel2` TEXT, `departure_address_country` TEXT, `departure_address_postalCode` TEXT, `arrival_lat` REAL, `arrival_lon` REAL, `arrival_name` TEXT, `arrival_shortName` TEXT, `arrival_sourceName` TEXT, `arrival_sourceId` TEXT, `arrival_type` TEXT, `arrival_icon` TEXT, `arrival_attributes` TEXT, `arrival_address_street` TEXT, `arrival_address_streetNumber` TEXT, `arrival_address_locality` TEXT, `arrival_address_adminAreaLevel1` TEXT, `arrival_address_adminAreaLevel2` TEXT, `arrival_address_country` TEXT, `arrival_address_postalCode` TEXT, `details_headsign` TEXT, `details_tripHeadsign` TEXT, `details_serviceType` TEXT, `details_serviceName` TEXT, `details_serviceShortName` TEXT, `details_transportId` TEXT, `details_operatorCode` TEXT, `details_operatorName` TEXT, `details_departurePlatformPlanned` TEXT, `details_departurePlatformActual` TEXT, `details_arrivalPlatformPlanned` TEXT, `details_arrivalPlatformActual` TEXT, `details_sections` TEXT, `details_color` TEXT, `details_textColor` TEXT, `details_icon` TEXT, `details_iconShape` TEXT, `details_frequency` INTEGER, `details_firstClassOccupancy` TEXT, `details_secondClassOccupancy` TEXT, `details_serviceMessages` TEXT, `details_connectionWarning` INTEGER, `details_cancelled` INTEGER, FOREIGN KEY(`journeyIntentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Child-key index for the cascade from journey_intent and for lookups of an
                // intent's legs.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_journey_intent_leg_journeyIntentId` ON `journey_intent_leg` (`journeyIntentId`)");
                // Metric rows get a generated AUTOINCREMENT id, so inserting the same type, name,
                // value and timestamp twice stores two rows. Every column is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `metric` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `value` INTEGER NOT NULL, `name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `tags` TEXT NOT NULL)");
                // No foreign keys. journeyIds is a single TEXT column, so SQLite does not check
                // its links to journeys. Here content_nudge_text and content_nudge_type are NOT
                // NULL, whereas the same columns in feed_item are nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nudge_item` (`id` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `journeyIds` TEXT NOT NULL, `index` INTEGER NOT NULL, `constraints_time_from` INTEGER, `constraints_time_to` INTEGER, `constraints_location_latitude` REAL, `constraints_location_longitude` REAL, `constraints_location_radius` INTEGER, `content_nudge_text` TEXT NOT NULL, `content_nudge_type` TEXT NOT NULL, `content_nudge_imageUri` TEXT, `content_nudge_detailUri` TEXT, `content_nudge_detailContent` TEXT, `content_nudge_originalNudgeItemId` TEXT, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `content_notification_immediate` INTEGER, PRIMARY KEY(`id`))");
                // One-column table whose value is its own primary key, so each distinct data
                // string can be stored at most once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `synced` (`data` TEXT NOT NULL, PRIMARY KEY(`data`))");
                // Location rows keyed by a caller-supplied TEXT id. latitude, longitude and
                // inserted are all required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_location` (`id` TEXT NOT NULL, `inserted` INTEGER NOT NULL, `location_latitude` REAL NOT NULL, `location_longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
                // The integer id is the primary key, without AUTOINCREMENT. journeyId and intentId
                // point at journey and journey_intent with NO ACTION. Both are nullable, and
                // SQLite skips the check for a NULL child key, so a state may reference neither.
                // While enforcement is on, a journey or intent that this row references cannot be
                // deleted. legId has no foreign key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_state_info` (`id` INTEGER NOT NULL, `state` TEXT NOT NULL, `idleReason` TEXT NOT NULL, `confidence` REAL NOT NULL, `journeyId` TEXT, `intentId` TEXT, `legId` TEXT, `expires` INTEGER NOT NULL, `locationAttributes` TEXT, `attributes` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_icon` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`journeyId`) REFERENCES `journey`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`intentId`) REFERENCES `journey_intent`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Two separate indexes, one per foreign-key column. Each serves the check that
                // runs when its parent row is deleted.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_state_info_journeyId` ON `user_state_info` (`journeyId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_state_info_intentId` ON `user_state_info` (`intentId`)");
                // Waypoint rows. journeyId here carries no foreign key, so deleting a journey
                // neither fails nor cascades because of a waypoint. The transitDetails_ columns
                // repeat the details_ columns of the leg tables under another prefix.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_state_waypoint` (`id` TEXT NOT NULL, `createdTimestamp` INTEGER NOT NULL, `createdTimeZone` TEXT, `waypointType` TEXT NOT NULL, `journeyId` TEXT, `transitMode` TEXT NOT NULL, `poi_lat` REAL, `poi_lon` REAL, `poi_name` TEXT, `poi_shortName` TEXT, `poi_sourceName` TEXT, `poi_sourceId` TEXT, `poi_type` TEXT, `poi_icon` TEXT, `poi_attributes` TEXT, `poi_address_street` TEXT, `poi_address_streetNumber` TEXT, `poi_address_locality` TEXT, `poi_address_adminAreaLevel1` TEXT, `poi_address_adminAreaLevel2` TEXT, `poi_address_country` TEXT, `poi_address_postalCode` TEXT, `transitDetails_headsign` TEXT, `transitDetails_tripHeadsign` TEXT, `transitDetails_serviceType` TEXT, `transitDetails_serviceName` TEXT, `transitDetails_serviceShortName` TEXT, `transitDetails_transportId` TEXT, `transitDetails_operatorCode` TEXT, `transitDetails_operatorName` TEXT, `transitDetails_departurePlatformPlanned` TEXT, `transitDetails_departurePlatformActual` TEXT, `transitDetails_arrivalPlatformPlanned` TEXT, `transitDetails_arrivalPlatformActual` TEXT, `transitDetails_sections` TEXT, `transitDetails_color` TEXT, `transitDetails_textColor` TEXT, `transitDetails_icon` TEXT, `transitDetails_iconShape` TEXT, `transitDetails_frequency` INTEGER, `transitDetails_firstClassOccupancy` TEXT, `transitDetails_secondClassOccupancy` TEXT, `transitDetails_serviceMessages` TEXT, `transitDetails_connectionWarning` INTEGER, `transitDetails_cancelled` INTEGER, PRIMARY KEY(`id`))");
                // Bookkeeping table that Room reads on open to verify the schema. Its single row
                // holds the identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row and overwrites any earlier
                // hash. The value must equal the first hash string passed to RoomOpenHelper. If
                // the stored hash matches neither of the two strings given there, Room refuses to
                // open the file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5ababda8ac4e45914cf51422cef46d9')");
            }

            // Called when RoomOpenHelper takes the destructive path. It drops all fifteen tables
            // so createAllTables can rebuild them empty. IF EXISTS lets it run on a file that
            // lacks some of them. Each table's indexes are dropped with it, and room_master_table
            // is not dropped here.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `fact`");
                db.execSQL("DROP TABLE IF EXISTS `feed`");
                db.execSQL("DROP TABLE IF EXISTS `feed_item`");
                db.execSQL("DROP TABLE IF EXISTS `journey`");
                db.execSQL("DROP TABLE IF EXISTS `journey_intent`");
                db.execSQL("DROP TABLE IF EXISTS `journey_bookmark`");
                db.execSQL("DROP TABLE IF EXISTS `journey_intent_bookmark`");
                db.execSQL("DROP TABLE IF EXISTS `journey_leg`");
                db.execSQL("DROP TABLE IF EXISTS `journey_intent_leg`");
                db.execSQL("DROP TABLE IF EXISTS `metric`");
                db.execSQL("DROP TABLE IF EXISTS `nudge_item`");
                db.execSQL("DROP TABLE IF EXISTS `synced`");
                db.execSQL("DROP TABLE IF EXISTS `user_location`");
                db.execSQL("DROP TABLE IF EXISTS `user_state_info`");
                db.execSQL("DROP TABLE IF EXISTS `user_state_waypoint`");
                // mCallbacks is null when no callbacks were registered on the builder, hence the
                // check before the loop.
                if (RepoDatabase_Impl.this.mCallbacks != null) {
                    int size = RepoDatabase_Impl.this.mCallbacks.size();
                    // size is read once, so the number of callbacks notified is fixed when the
                    // loop starts.
                    for (int i = 0; i < size; ++i) {
                        // Each registered callback learns that the data was discarded, after all
                        // the drops and in list order.
                        RepoDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a brand-new file. It only forwards the event, with the
            // new connection, to each registered callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (RepoDatabase_Impl.this.mCallbacks != null) {
                    int size = RepoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        RepoDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Runs each time a connection is opened, after any creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the connection first, so the tracker setup and callbacks below see the
                // database as open.
                RepoDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection. It runs after the
                // assignment above and before the user callbacks.
                RepoDatabase_Impl.this.internalInitInvalidationTracker(db);
                // Callbacks run last, once foreign keys and change tracking are both active on the
                // connection.
                if (RepoDatabase_Impl.this.mCallbacks != null) {
                    int size = RepoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        RepoDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Before any migration step runs, removes the triggers Room keeps to sync
            // full-text-search tables, so the migration starts without them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the live schema against the expected one, table by table, in the order of
            // createAllTables. For each table it builds a TableInfo with the expected columns,
            // foreign keys and indexes, reads the actual one, and compares the two. The first
            // mismatch returns a failed result naming the table and its entity class, and later
            // tables are not examined. A false result makes RoomOpenHelper stop the open with that
            // message.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, the SQLite type affinity, whether it is NOT NULL and
                // its primary-key position, where 1 marks the single key column and 0 any other,
                // followed by a null default. Each map's initial capacity equals its table's
                // column count, here 11.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(11);
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("childId", new TableInfo.Column("childId", "TEXT", true, 0, null, 1));
                hashMap.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap.put("confidence", new TableInfo.Column("confidence", "TEXT", true, 0, null, 1));
                hashMap.put("expiration", new TableInfo.Column("expiration", "INTEGER", false, 0, null, 1));
                hashMap.put("constraint_time_from", new TableInfo.Column("constraint_time_from", "INTEGER", false, 0, null, 1));
                hashMap.put("constraint_time_to", new TableInfo.Column("constraint_time_to", "INTEGER", false, 0, null, 1));
                hashMap.put("constraint_location_latitude", new TableInfo.Column("constraint_location_latitude", "REAL", false, 0, null, 1));
                hashMap.put("constraint_location_longitude", new TableInfo.Column("constraint_location_longitude", "REAL", false, 0, null, 1));
                hashMap.put("constraint_location_radius", new TableInfo.Column("constraint_location_radius", "INTEGER", false, 0, null, 1));
                // fact declares no foreign keys, so the expected set stays empty. A key added in
                // SQL but not here would make the comparison fail.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<TableInfo.Index>(1);
                // The second argument false means the label index is not unique, matching the
                // plain CREATE INDEX.
                hashSet2.add(new TableInfo.Index("index_fact_label", false, Arrays.asList("label")));
                TableInfo factInfo = new TableInfo("fact", hashMap, hashSet, hashSet2);
                // Reads the table's columns, foreign keys and indexes from the open file. A table
                // that does not exist reads back with no columns, so it also fails the comparison.
                TableInfo factFound = TableInfo.read(db, "fact");
                // equals compares the table name, the column map, the foreign-key set and the
                // index set. A difference in any of them fails this table: for example, expiration
                // found NOT NULL where it is expected nullable.
                if (!factInfo.equals(factFound)) {
                    // The message names the table and its entity class and prints both
                    // descriptions, so the difference can be read straight from the failure.
                    return new RoomOpenHelper.ValidationResult(false, "fact(com.cyletec.common.persistence.model.fact.FactEntity).\n Expected:\n" + factInfo + "\n" + " Found:\n" + factFound);
                }
                // feed: four required columns with id as the key, and no foreign keys or indexes
                // of its own. Its children reference it from feed_item.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<String, TableInfo.Column>(4);
                hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                hashMap2.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
                hashMap2.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<TableInfo.Index>(0);
                TableInfo feedInfo = new TableInfo("feed", hashMap2, hashSet3, hashSet4);
                TableInfo feedFound = TableInfo.read(db, "feed");
                if (!feedInfo.equals(feedFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "feed(com.cyletec.common.persistence.model.feed.FeedGroupEntity).\n Expected:\n" + feedInfo + "\n" + " Found:\n" + feedFound);
                }
                // feed_item's 40 expected columns, one per column in its CREATE statement. Only
                // id, groupId, score, lastUpdated, expires, vibeType, contentTemplates,
                // itemActions and index are NOT NULL.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<String, TableInfo.Column>(40);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, 1));
                hashMap3.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                hashMap3.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
                hashMap3.put("expires", new TableInfo.Column("expires", "INTEGER", true, 0, null, 1));
                hashMap3.put("vibeType", new TableInfo.Column("vibeType", "TEXT", true, 0, null, 1));
                hashMap3.put("contentTemplates", new TableInfo.Column("contentTemplates", "TEXT", true, 0, null, 1));
                hashMap3.put("itemActions", new TableInfo.Column("itemActions", "TEXT", true, 0, null, 1));
                hashMap3.put("focusStartTimestamp", new TableInfo.Column("focusStartTimestamp", "INTEGER", false, 0, null, 1));
                hashMap3.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                hashMap3.put("focusReference", new TableInfo.Column("focusReference", "TEXT", false, 0, null, 1));
                hashMap3.put("mobilityNudgeReference", new TableInfo.Column("mobilityNudgeReference", "TEXT", false, 0, null, 1));
                hashMap3.put("constraints_time_from", new TableInfo.Column("constraints_time_from", "INTEGER", false, 0, null, 1));
                hashMap3.put("constraints_time_to", new TableInfo.Column("constraints_time_to", "INTEGER", false, 0, null, 1));
                hashMap3.put("constraints_location_latitude", new TableInfo.Column("constraints_location_latitude", "REAL", false, 0, null, 1));
                hashMap3.put("constraints_location_longitude", new TableInfo.Column("constraints_location_longitude", "REAL", false, 0, null, 1));
                hashMap3.put("constraints_location_radius", new TableInfo.Column("constraints_location_radius", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_basic_titleText", new TableInfo.Column("content_basic_titleText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_basic_subtitleText", new TableInfo.Column("content_basic_subtitleText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_basic_detailText", new TableInfo.Column("content_basic_detailText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_basic_imageName", new TableInfo.Column("content_basic_imageName", "TEXT", false, 0, null, 1));
                hashMap3.put("content_basic_imageUri", new TableInfo.Column("content_basic_imageUri", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_text", new TableInfo.Column("content_nudge_text", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_type", new TableInfo.Column("content_nudge_type", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_imageUri", new TableInfo.Column("content_nudge_imageUri", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_detailUri", new TableInfo.Column("content_nudge_detailUri", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_detailContent", new TableInfo.Column("content_nudge_detailContent", "TEXT", false, 0, null, 1));
                hashMap3.put("content_nudge_originalNudgeItemId", new TableInfo.Column("content_nudge_originalNudgeItemId", "TEXT", false, 0, null, 1));
                hashMap3.put("content_styling_textColor", new TableInfo.Column("content_styling_textColor", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_styling_backgroundImageUri", new TableInfo.Column("content_styling_backgroundImageUri", "TEXT", false, 0, null, 1));
                hashMap3.put("content_styling_backgroundColor", new TableInfo.Column("content_styling_backgroundColor", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_styling_backgroundLinearGradientStartColor", new TableInfo.Column("content_styling_backgroundLinearGradientStartColor", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_styling_backgroundLinearGradientEndColor", new TableInfo.Column("content_styling_backgroundLinearGradientEndColor", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_transit_guidance_titleText", new TableInfo.Column("content_transit_guidance_titleText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_transit_guidance_valueText", new TableInfo.Column("content_transit_guidance_valueText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_notification_titleText", new TableInfo.Column("content_notification_titleText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_notification_subtitleText", new TableInfo.Column("content_notification_subtitleText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_notification_bodyText", new TableInfo.Column("content_notification_bodyText", "TEXT", false, 0, null, 1));
                hashMap3.put("content_notification_displayTimestamp", new TableInfo.Column("content_notification_displayTimestamp", "INTEGER", false, 0, null, 1));
                hashMap3.put("content_notification_immediate", new TableInfo.Column("content_notification_immediate", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments run: parent table, ON DELETE action, ON UPDATE action,
                // child columns, parent columns. So this entry reads groupId to feed.id, CASCADE
                // on delete and NO ACTION on update, matching the CREATE statement. Swapping the
                // two actions would fail validation.
                hashSet5.add(new TableInfo.ForeignKey("feed", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet6 = new HashSet<TableInfo.Index>(1);
                // Expected non-unique index on the child key, mirroring the CREATE INDEX that
                // follows the feed_item table.
                hashSet6.add(new TableInfo.Index("index_feed_item_groupId", false, Arrays.asList("groupId")));
                TableInfo feedItemInfo = new TableInfo("feed_item", hashMap3, hashSet5, hashSet6);
                TableInfo feedItemFound = TableInfo.read(db, "feed_item");
                if (!feedItemInfo.equals(feedItemFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "feed_item(com.cyletec.common.persistence.model.feed.FeedItemEntity).\n Expected:\n" + feedItemInfo + "\n" + " Found:\n" + feedItemFound);
                }
                // journey has 46 columns. The departure_ and arrival_ lat, lon, name, sourceName,
                // sourceId and attributes are NOT NULL here, six per side, while their shortName,
                // type, icon and address_ columns are not.
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<String, TableInfo.Column>(46);
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("departureTimestampPlanned", new TableInfo.Column("departureTimestampPlanned", "INTEGER", true, 0, null, 1));
                hashMap4.put("departureTimestampActual", new TableInfo.Column("departureTimestampActual", "INTEGER", false, 0, null, 1));
                hashMap4.put("departureTimezone", new TableInfo.Column("departureTimezone", "TEXT", false, 0, null, 1));
                hashMap4.put("arrivalTimestampPlanned", new TableInfo.Column("arrivalTimestampPlanned", "INTEGER", true, 0, null, 1));
                hashMap4.put("arrivalTimestampActual", new TableInfo.Column("arrivalTimestampActual", "INTEGER", false, 0, null, 1));
                hashMap4.put("arrivalTimezone", new TableInfo.Column("arrivalTimezone", "TEXT", false, 0, null, 1));
                hashMap4.put("confidence", new TableInfo.Column("confidence", "TEXT", false, 0, null, 1));
                hashMap4.put("frequency", new TableInfo.Column("frequency", "INTEGER", false, 0, null, 1));
                hashMap4.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0, null, 1));
                hashMap4.put("fares", new TableInfo.Column("fares", "TEXT", true, 0, null, 1));
                hashMap4.put("intermodal", new TableInfo.Column("intermodal", "INTEGER", true, 0, null, 1));
                hashMap4.put("departure_lat", new TableInfo.Column("departure_lat", "REAL", true, 0, null, 1));
                hashMap4.put("departure_lon", new TableInfo.Column("departure_lon", "REAL", true, 0, null, 1));
                hashMap4.put("departure_name", new TableInfo.Column("departure_name", "TEXT", true, 0, null, 1));
                hashMap4.put("departure_shortName", new TableInfo.Column("departure_shortName", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_sourceName", new TableInfo.Column("departure_sourceName", "TEXT", true, 0, null, 1));
                hashMap4.put("departure_sourceId", new TableInfo.Column("departure_sourceId", "TEXT", true, 0, null, 1));
                hashMap4.put("departure_type", new TableInfo.Column("departure_type", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_icon", new TableInfo.Column("departure_icon", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_attributes", new TableInfo.Column("departure_attributes", "TEXT", true, 0, null, 1));
                hashMap4.put("departure_address_street", new TableInfo.Column("departure_address_street", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_streetNumber", new TableInfo.Column("departure_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_locality", new TableInfo.Column("departure_address_locality", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_adminAreaLevel1", new TableInfo.Column("departure_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_adminAreaLevel2", new TableInfo.Column("departure_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_country", new TableInfo.Column("departure_address_country", "TEXT", false, 0, null, 1));
                hashMap4.put("departure_address_postalCode", new TableInfo.Column("departure_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_lat", new TableInfo.Column("arrival_lat", "REAL", true, 0, null, 1));
                hashMap4.put("arrival_lon", new TableInfo.Column("arrival_lon", "REAL", true, 0, null, 1));
                hashMap4.put("arrival_name", new TableInfo.Column("arrival_name", "TEXT", true, 0, null, 1));
                hashMap4.put("arrival_shortName", new TableInfo.Column("arrival_shortName", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_sourceName", new TableInfo.Column("arrival_sourceName", "TEXT", true, 0, null, 1));
                hashMap4.put("arrival_sourceId", new TableInfo.Column("arrival_sourceId", "TEXT", true, 0, null, 1));
                hashMap4.put("arrival_type", new TableInfo.Column("arrival_type", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_icon", new TableInfo.Column("arrival_icon", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_attributes", new TableInfo.Column("arrival_attributes", "TEXT", true, 0, null, 1));
                hashMap4.put("arrival_address_street", new TableInfo.Column("arrival_address_street", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_streetNumber", new TableInfo.Column("arrival_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_locality", new TableInfo.Column("arrival_address_locality", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_adminAreaLevel1", new TableInfo.Column("arrival_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_adminAreaLevel2", new TableInfo.Column("arrival_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_country", new TableInfo.Column("arrival_address_country", "TEXT", false, 0, null, 1));
                hashMap4.put("arrival_address_postalCode", new TableInfo.Column("arrival_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap4.put("freq_info_frequencyType", new TableInfo.Column("freq_info_frequencyType", "TEXT", false, 0, null, 1));
                hashMap4.put("freq_info_frequency", new TableInfo.Column("freq_info_frequency", "INTEGER", false, 0, null, 1));
                // journey has neither foreign keys nor indexes of its own; the tables that
                // reference it carry those.
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet8 = new HashSet<TableInfo.Index>(0);
                TableInfo journeyInfo = new TableInfo("journey", hashMap4, hashSet7, hashSet8);
                TableInfo journeyFound = TableInfo.read(db, "journey");
                if (!journeyInfo.equals(journeyFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey(com.cyletec.common.persistence.model.journey.JourneyEntity).\n Expected:\n" + journeyInfo + "\n" + " Found:\n" + journeyFound);
                }
                // journey_intent's 43 columns. Only id, attributes and confidence are required.
                // Every departure_, arrival_ and repeating_ column is nullable, unlike the same
                // place columns in journey.
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<String, TableInfo.Column>(43);
                hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap5.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                hashMap5.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, 1));
                hashMap5.put("departureScheduling", new TableInfo.Column("departureScheduling", "TEXT", false, 0, null, 1));
                hashMap5.put("viaPois", new TableInfo.Column("viaPois", "TEXT", false, 0, null, 1));
                hashMap5.put("arrivalScheduling", new TableInfo.Column("arrivalScheduling", "TEXT", false, 0, null, 1));
                hashMap5.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0, null, 1));
                hashMap5.put("confidence", new TableInfo.Column("confidence", "TEXT", true, 0, null, 1));
                hashMap5.put("departure_lat", new TableInfo.Column("departure_lat", "REAL", false, 0, null, 1));
                hashMap5.put("departure_lon", new TableInfo.Column("departure_lon", "REAL", false, 0, null, 1));
                hashMap5.put("departure_name", new TableInfo.Column("departure_name", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_shortName", new TableInfo.Column("departure_shortName", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_sourceName", new TableInfo.Column("departure_sourceName", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_sourceId", new TableInfo.Column("departure_sourceId", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_type", new TableInfo.Column("departure_type", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_icon", new TableInfo.Column("departure_icon", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_attributes", new TableInfo.Column("departure_attributes", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_street", new TableInfo.Column("departure_address_street", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_streetNumber", new TableInfo.Column("departure_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_locality", new TableInfo.Column("departure_address_locality", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_adminAreaLevel1", new TableInfo.Column("departure_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_adminAreaLevel2", new TableInfo.Column("departure_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_country", new TableInfo.Column("departure_address_country", "TEXT", false, 0, null, 1));
                hashMap5.put("departure_address_postalCode", new TableInfo.Column("departure_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_lat", new TableInfo.Column("arrival_lat", "REAL", false, 0, null, 1));
                hashMap5.put("arrival_lon", new TableInfo.Column("arrival_lon", "REAL", false, 0, null, 1));
                hashMap5.put("arrival_name", new TableInfo.Column("arrival_name", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_shortName", new TableInfo.Column("arrival_shortName", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_sourceName", new TableInfo.Column("arrival_sourceName", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_sourceId", new TableInfo.Column("arrival_sourceId", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_type", new TableInfo.Column("arrival_type", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_icon", new TableInfo.Column("arrival_icon", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_attributes", new TableInfo.Column("arrival_attributes", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_street", new TableInfo.Column("arrival_address_street", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_streetNumber", new TableInfo.Column("arrival_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_locality", new TableInfo.Column("arrival_address_locality", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_adminAreaLevel1", new TableInfo.Column("arrival_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_adminAreaLevel2", new TableInfo.Column("arrival_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_country", new TableInfo.Column("arrival_address_country", "TEXT", false, 0, null, 1));
                hashMap5.put("arrival_address_postalCode", new TableInfo.Column("arrival_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap5.put("repeating_startDate", new TableInfo.Column("repeating_startDate", "TEXT", false, 0, null, 1));
                hashMap5.put("repeating_endDate", new TableInfo.Column("repeating_endDate", "TEXT", false, 0, null, 1));
                hashMap5.put("repeating_activeDays", new TableInfo.Column("repeating_activeDays", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet10 = new HashSet<TableInfo.Index>(0);
                TableInfo journeyIntentInfo = new TableInfo("journey_intent", hashMap5, hashSet9, hashSet10);
                TableInfo journeyIntentFound = TableInfo.read(db, "journey_intent");
                if (!journeyIntentInfo.equals(journeyIntentFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey_intent(com.cyletec.common.persistence.model.journey.JourneyIntentEntity).\n Expected:\n" + journeyIntentInfo + "\n" + " Found:\n" + journeyIntentFound);
                }
                // journey_bookmark: three required columns, keyed by id.
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<String, TableInfo.Column>(3);
                hashMap6.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap6.put("journeyId", new TableInfo.Column("journeyId", "TEXT", true, 0, null, 1));
                hashMap6.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<TableInfo.ForeignKey>(1);
                // journeyId to journey.id with NO ACTION on both delete and update. Unlike a
                // journey_leg, a bookmark is not removed along with its journey.
                hashSet11.add(new TableInfo.ForeignKey("journey", "NO ACTION", "NO ACTION", Arrays.asList("journeyId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet12 = new HashSet<TableInfo.Index>(1);
                // Index on journeyId, matching the CREATE INDEX statement. If the file lacks this
                // index, this table's check fails.
                hashSet12.add(new TableInfo.Index("index_journey_bookmark_journeyId", false, Arrays.asList("journeyId")));
                TableInfo journeyBookmarkInfo = new TableInfo("journey_bookmark", hashMap6, hashSet11, hashSet12);
                TableInfo journeyBookmarkFound = TableInfo.read(db, "journey_bookmark");
                if (!journeyBookmarkInfo.equals(journeyBookmarkFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey_bookmark(com.cyletec.common.persistence.model.bookmark.JourneyBookmarkEntity).\n Expected:\n" + journeyBookmarkInfo + "\n" + " Found:\n" + journeyBookmarkFound);
                }
                // journey_intent_bookmark: six columns, of which only lastInvalidatedDate may be
                // NULL.
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<String, TableInfo.Column>(6);
                hashMap7.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap7.put("intentId", new TableInfo.Column("intentId", "TEXT", true, 0, null, 1));
                hashMap7.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
                hashMap7.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap7.put("invalidated", new TableInfo.Column("invalidated", "INTEGER", true, 0, null, 1));
                hashMap7.put("lastInvalidatedDate", new TableInfo.Column("lastInvalidatedDate", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<TableInfo.ForeignKey>(1);
                // intentId to journey_intent.id, with NO ACTION on both delete and update.
                hashSet13.add(new TableInfo.ForeignKey("journey_intent", "NO ACTION", "NO ACTION", Arrays.asList("intentId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet14 = new HashSet<TableInfo.Index>(1);
                hashSet14.add(new TableInfo.Index("index_journey_intent_bookmark_intentId", false, Arrays.asList("intentId")));
                TableInfo journeyIntentBookmarkInfo = new TableInfo("journey_intent_bookmark", hashMap7, hashSet13, hashSet14);
                TableInfo journeyIntentBookmarkFound = TableInfo.read(db, "journey_intent_bookmark");
                if (!journeyIntentBookmarkInfo.equals(journeyIntentBookmarkFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey_intent_bookmark(com.cyletec.common.persistence.model.bookmark.JourneyIntentBookmarkEntity).\n Expected:\n" + journeyIntentBookmarkInfo + "\n" + " Found:\n" + journeyIntentBookmarkFound);
                }
                // journey_leg's 76 expected columns, including the details_ and freq_info_ groups.
                // The required ones are id, journeyId, transitMode, both planned timestamps,
                // attributes, trafficCongestions, index, and the same six place fields per side as
                // in journey.
                HashMap<String, TableInfo.Column> hashMap8 = new HashMap<String, TableInfo.Column>(76);
                hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap8.put("journeyId", new TableInfo.Column("journeyId", "TEXT", true, 0, null, 1));
                hashMap8.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, 1));
                hashMap8.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                hashMap8.put("transitMode", new TableInfo.Column("transitMode", "TEXT", true, 0, null, 1));
                hashMap8.put("departureTimestampPlanned", new TableInfo.Column("departureTimestampPlanned", "INTEGER", true, 0, null, 1));
                hashMap8.put("departureTimestampActual", new TableInfo.Column("departureTimestampActual", "INTEGER", false, 0, null, 1));
                hashMap8.put("departureTimezone", new TableInfo.Column("departureTimezone", "TEXT", false, 0, null, 1));
                hashMap8.put("arrivalTimestampPlanned", new TableInfo.Column("arrivalTimestampPlanned", "INTEGER", true, 0, null, 1));
                hashMap8.put("arrivalTimestampActual", new TableInfo.Column("arrivalTimestampActual", "INTEGER", false, 0, null, 1));
                hashMap8.put("arrivalTimezone", new TableInfo.Column("arrivalTimezone", "TEXT", false, 0, null, 1));
                hashMap8.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
                hashMap8.put("polyline", new TableInfo.Column("polyline", "TEXT", false, 0, null, 1));
                hashMap8.put("sharedMobilityDetails", new TableInfo.Column("sharedMobilityDetails", "TEXT", false, 0, null, 1));
                hashMap8.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0, null, 1));
                hashMap8.put("trafficCongestions", new TableInfo.Column("trafficCongestions", "TEXT", true, 0, null, 1));
                hashMap8.put("confidence", new TableInfo.Column("confidence", "TEXT", false, 0, null, 1));
                hashMap8.put("trafficDelay", new TableInfo.Column("trafficDelay", "INTEGER", false, 0, null, 1));
                hashMap8.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                hashMap8.put("departure_lat", new TableInfo.Column("departure_lat", "REAL", true, 0, null, 1));
                hashMap8.put("departure_lon", new TableInfo.Column("departure_lon", "REAL", true, 0, null, 1));
                hashMap8.put("departure_name", new TableInfo.Column("departure_name", "TEXT", true, 0, null, 1));
                hashMap8.put("departure_shortName", new TableInfo.Column("departure_shortName", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_sourceName", new TableInfo.Column("departure_sourceName", "TEXT", true, 0, null, 1));
                hashMap8.put("departure_sourceId", new TableInfo.Column("departure_sourceId", "TEXT", true, 0, null, 1));
                hashMap8.put("departure_type", new TableInfo.Column("departure_type", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_icon", new TableInfo.Column("departure_icon", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_attributes", new TableInfo.Column("departure_attributes", "TEXT", true, 0, null, 1));
                hashMap8.put("departure_address_street", new TableInfo.Column("departure_address_street", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_streetNumber", new TableInfo.Column("departure_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_locality", new TableInfo.Column("departure_address_locality", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_adminAreaLevel1", new TableInfo.Column("departure_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_adminAreaLevel2", new TableInfo.Column("departure_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_country", new TableInfo.Column("departure_address_country", "TEXT", false, 0, null, 1));
                hashMap8.put("departure_address_postalCode", new TableInfo.Column("departure_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_lat", new TableInfo.Column("arrival_lat", "REAL", true, 0, null, 1));
                hashMap8.put("arrival_lon", new TableInfo.Column("arrival_lon", "REAL", true, 0, null, 1));
                hashMap8.put("arrival_name", new TableInfo.Column("arrival_name", "TEXT", true, 0, null, 1));
                hashMap8.put("arrival_shortName", new TableInfo.Column("arrival_shortName", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_sourceName", new TableInfo.Column("arrival_sourceName", "TEXT", true, 0, null, 1));
                hashMap8.put("arrival_sourceId", new TableInfo.Column("arrival_sourceId", "TEXT", true, 0, null, 1));
                hashMap8.put("arrival_type", new TableInfo.Column("arrival_type", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_icon", new TableInfo.Column("arrival_icon", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_attributes", new TableInfo.Column("arrival_attributes", "TEXT", true, 0, null, 1));
                hashMap8.put("arrival_address_street", new TableInfo.Column("arrival_address_street", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_streetNumber", new TableInfo.Column("arrival_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_locality", new TableInfo.Column("arrival_address_locality", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_adminAreaLevel1", new TableInfo.Column("arrival_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_adminAreaLevel2", new TableInfo.Column("arrival_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_country", new TableInfo.Column("arrival_address_country", "TEXT", false, 0, null, 1));
                hashMap8.put("arrival_address_postalCode", new TableInfo.Column("arrival_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap8.put("details_headsign", new TableInfo.Column("details_headsign", "TEXT", false, 0, null, 1));
                hashMap8.put("details_tripHeadsign", new TableInfo.Column("details_tripHeadsign", "TEXT", false, 0, null, 1));
                hashMap8.put("details_serviceType", new TableInfo.Column("details_serviceType", "TEXT", false, 0, null, 1));
                hashMap8.put("details_serviceName", new TableInfo.Column("details_serviceName", "TEXT", false, 0, null, 1));
                hashMap8.put("details_serviceShortName", new TableInfo.Column("details_serviceShortName", "TEXT", false, 0, null, 1));
                hashMap8.put("details_transportId", new TableInfo.Column("details_transportId", "TEXT", false, 0, null, 1));
                hashMap8.put("details_operatorCode", new TableInfo.Column("details_operatorCode", "TEXT", false, 0, null, 1));
                hashMap8.put("details_operatorName", new TableInfo.Column("details_operatorName", "TEXT", false, 0, null, 1));
                hashMap8.put("details_departurePlatformPlanned", new TableInfo.Column("details_departurePlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap8.put("details_departurePlatformActual", new TableInfo.Column("details_departurePlatformActual", "TEXT", false, 0, null, 1));
                hashMap8.put("details_arrivalPlatformPlanned", new TableInfo.Column("details_arrivalPlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap8.put("details_arrivalPlatformActual", new TableInfo.Column("details_arrivalPlatformActual", "TEXT", false, 0, null, 1));
                hashMap8.put("details_sections", new TableInfo.Column("details_sections", "TEXT", false, 0, null, 1));
                hashMap8.put("details_color", new TableInfo.Column("details_color", "TEXT", false, 0, null, 1));
                hashMap8.put("details_textColor", new TableInfo.Column("details_textColor", "TEXT", false, 0, null, 1));
                hashMap8.put("details_icon", new TableInfo.Column("details_icon", "TEXT", false, 0, null, 1));
                hashMap8.put("details_iconShape", new TableInfo.Column("details_iconShape", "TEXT", false, 0, null, 1));
                hashMap8.put("details_frequency", new TableInfo.Column("details_frequency", "INTEGER", false, 0, null, 1));
                hashMap8.put("details_firstClassOccupancy", new TableInfo.Column("details_firstClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap8.put("details_secondClassOccupancy", new TableInfo.Column("details_secondClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap8.put("details_serviceMessages", new TableInfo.Column("details_serviceMessages", "TEXT", false, 0, null, 1));
                hashMap8.put("details_connectionWarning", new TableInfo.Column("details_connectionWarning", "INTEGER", false, 0, null, 1));
                hashMap8.put("details_cancelled", new TableInfo.Column("details_cancelled", "INTEGER", false, 0, null, 1));
                hashMap8.put("freq_info_frequencyType", new TableInfo.Column("freq_info_frequencyType", "TEXT", false, 0, null, 1));
                hashMap8.put("freq_info_frequency", new TableInfo.Column("freq_info_frequency", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<TableInfo.ForeignKey>(1);
                // Cascade on delete from journey, matching the CREATE statement. This entry is
                // what sets journey_leg apart from journey_bookmark, which points at the same
                // parent with NO ACTION.
                hashSet15.add(new TableInfo.ForeignKey("journey", "CASCADE", "NO ACTION", Arrays.asList("journeyId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet16 = new HashSet<TableInfo.Index>(1);
                hashSet16.add(new TableInfo.Index("index_journey_leg_journeyId", false, Arrays.asList("journeyId")));
                TableInfo journeyLegInfo = new TableInfo("journey_leg", hashMap8, hashSet15, hashSet16);
                TableInfo journeyLegFound = TableInfo.read(db, "journey_leg");
                if (!journeyLegInfo.equals(journeyLegFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey_leg(com.cyletec.common.persistence.model.journey.LegEntity).\n Expected:\n" + journeyLegInfo + "\n" + " Found:\n" + journeyLegFound);
                }
                // journey_intent_leg's 63 columns. Only id, journeyIntentId and index are NOT
                // NULL, and there are no freq_info_ columns, unlike journey_leg.
                HashMap<String, TableInfo.Column> hashMap9 = new HashMap<String, TableInfo.Column>(63);
                // id is expected as INTEGER here, not TEXT as in most tables, matching the
                // AUTOINCREMENT key. The AUTOINCREMENT keyword itself is not part of what the
                // comparison sees.
                hashMap9.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap9.put("journeyIntentId", new TableInfo.Column("journeyIntentId", "TEXT", true, 0, null, 1));
                hashMap9.put("transitMode", new TableInfo.Column("transitMode", "TEXT", false, 0, null, 1));
                hashMap9.put("departureScheduling", new TableInfo.Column("departureScheduling", "TEXT", false, 0, null, 1));
                hashMap9.put("arrivalScheduling", new TableInfo.Column("arrivalScheduling", "TEXT", false, 0, null, 1));
                hashMap9.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
                hashMap9.put("confidence", new TableInfo.Column("confidence", "TEXT", false, 0, null, 1));
                hashMap9.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                hashMap9.put("departure_lat", new TableInfo.Column("departure_lat", "REAL", false, 0, null, 1));
                hashMap9.put("departure_lon", new TableInfo.Column("departure_lon", "REAL", false, 0, null, 1));
                hashMap9.put("departure_name", new TableInfo.Column("departure_name", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_shortName", new TableInfo.Column("departure_shortName", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_sourceName", new TableInfo.Column("departure_sourceName", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_sourceId", new TableInfo.Column("departure_sourceId", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_type", new TableInfo.Column("departure_type", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_icon", new TableInfo.Column("departure_icon", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_attributes", new TableInfo.Column("departure_attributes", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_street", new TableInfo.Column("departure_address_street", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_streetNumber", new TableInfo.Column("departure_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_locality", new TableInfo.Column("departure_address_locality", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_adminAreaLevel1", new TableInfo.Column("departure_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_adminAreaLevel2", new TableInfo.Column("departure_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_country", new TableInfo.Column("departure_address_country", "TEXT", false, 0, null, 1));
                hashMap9.put("departure_address_postalCode", new TableInfo.Column("departure_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_lat", new TableInfo.Column("arrival_lat", "REAL", false, 0, null, 1));
                hashMap9.put("arrival_lon", new TableInfo.Column("arrival_lon", "REAL", false, 0, null, 1));
                hashMap9.put("arrival_name", new TableInfo.Column("arrival_name", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_shortName", new TableInfo.Column("arrival_shortName", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_sourceName", new TableInfo.Column("arrival_sourceName", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_sourceId", new TableInfo.Column("arrival_sourceId", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_type", new TableInfo.Column("arrival_type", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_icon", new TableInfo.Column("arrival_icon", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_attributes", new TableInfo.Column("arrival_attributes", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_street", new TableInfo.Column("arrival_address_street", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_streetNumber", new TableInfo.Column("arrival_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_locality", new TableInfo.Column("arrival_address_locality", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_adminAreaLevel1", new TableInfo.Column("arrival_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_adminAreaLevel2", new TableInfo.Column("arrival_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_country", new TableInfo.Column("arrival_address_country", "TEXT", false, 0, null, 1));
                hashMap9.put("arrival_address_postalCode", new TableInfo.Column("arrival_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap9.put("details_headsign", new TableInfo.Column("details_headsign", "TEXT", false, 0, null, 1));
                hashMap9.put("details_tripHeadsign", new TableInfo.Column("details_tripHeadsign", "TEXT", false, 0, null, 1));
                hashMap9.put("details_serviceType", new TableInfo.Column("details_serviceType", "TEXT", false, 0, null, 1));
                hashMap9.put("details_serviceName", new TableInfo.Column("details_serviceName", "TEXT", false, 0, null, 1));
                hashMap9.put("details_serviceShortName", new TableInfo.Column("details_serviceShortName", "TEXT", false, 0, null, 1));
                hashMap9.put("details_transportId", new TableInfo.Column("details_transportId", "TEXT", false, 0, null, 1));
                hashMap9.put("details_operatorCode", new TableInfo.Column("details_operatorCode", "TEXT", false, 0, null, 1));
                hashMap9.put("details_operatorName", new TableInfo.Column("details_operatorName", "TEXT", false, 0, null, 1));
                hashMap9.put("details_departurePlatformPlanned", new TableInfo.Column("details_departurePlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap9.put("details_departurePlatformActual", new TableInfo.Column("details_departurePlatformActual", "TEXT", false, 0, null, 1));
                hashMap9.put("details_arrivalPlatformPlanned", new TableInfo.Column("details_arrivalPlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap9.put("details_arrivalPlatformActual", new TableInfo.Column("details_arrivalPlatformActual", "TEXT", false, 0, null, 1));
                hashMap9.put("details_sections", new TableInfo.Column("details_sections", "TEXT", false, 0, null, 1));
                hashMap9.put("details_color", new TableInfo.Column("details_color", "TEXT", false, 0, null, 1));
                hashMap9.put("details_textColor", new TableInfo.Column("details_textColor", "TEXT", false, 0, null, 1));
                hashMap9.put("details_icon", new TableInfo.Column("details_icon", "TEXT", false, 0, null, 1));
                hashMap9.put("details_iconShape", new TableInfo.Column("details_iconShape", "TEXT", false, 0, null, 1));
                hashMap9.put("details_frequency", new TableInfo.Column("details_frequency", "INTEGER", false, 0, null, 1));
                hashMap9.put("details_firstClassOccupancy", new TableInfo.Column("details_firstClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap9.put("details_secondClassOccupancy", new TableInfo.Column("details_secondClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap9.put("details_serviceMessages", new TableInfo.Column("details_serviceMessages", "TEXT", false, 0, null, 1));
                hashMap9.put("details_connectionWarning", new TableInfo.Column("details_connectionWarning", "INTEGER", false, 0, null, 1));
                hashMap9.put("details_cancelled", new TableInfo.Column("details_cancelled", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet17 = new HashSet<TableInfo.ForeignKey>(1);
                // journeyIntentId to journey_intent.id with CASCADE on delete, so removing an
                // intent also removes its legs.
                hashSet17.add(new TableInfo.ForeignKey("journey_intent", "CASCADE", "NO ACTION", Arrays.asList("journeyIntentId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet18 = new HashSet<TableInfo.Index>(1);
                hashSet18.add(new TableInfo.Index("index_journey_intent_leg_journeyIntentId", false, Arrays.asList("journeyIntentId")));
                TableInfo journeyIntentLegInfo = new TableInfo("journey_intent_leg", hashMap9, hashSet17, hashSet18);
                TableInfo journeyIntentLegFound = TableInfo.read(db, "journey_intent_leg");
                if (!journeyIntentLegInfo.equals(journeyIntentLegFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "journey_intent_leg(com.cyletec.common.persistence.model.journey.LegIntentEntity).\n Expected:\n" + journeyIntentLegInfo + "\n" + " Found:\n" + journeyIntentLegFound);
                }
                // metric: six required columns with the integer id as the key, and no foreign keys
                // or indexes.
                HashMap<String, TableInfo.Column> hashMap10 = new HashMap<String, TableInfo.Column>(6);
                hashMap10.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap10.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap10.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                hashMap10.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap10.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                hashMap10.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet19 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet20 = new HashSet<TableInfo.Index>(0);
                TableInfo metricInfo = new TableInfo("metric", hashMap10, hashSet19, hashSet20);
                TableInfo metricFound = TableInfo.read(db, "metric");
                if (!metricInfo.equals(metricFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "metric(com.cyletec.common.persistence.model.metrics.MetricEntity).\n Expected:\n" + metricInfo + "\n" + " Found:\n" + metricFound);
                }
                // nudge_item's 23 columns. content_nudge_text and content_nudge_type are expected
                // NOT NULL here, so the check fails if the file has them nullable, as feed_item
                // does.
                HashMap<String, TableInfo.Column> hashMap11 = new HashMap<String, TableInfo.Column>(23);
                hashMap11.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap11.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                hashMap11.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
                hashMap11.put("vibeType", new TableInfo.Column("vibeType", "TEXT", true, 0, null, 1));
                hashMap11.put("contentTemplates", new TableInfo.Column("contentTemplates", "TEXT", true, 0, null, 1));
                hashMap11.put("journeyIds", new TableInfo.Column("journeyIds", "TEXT", true, 0, null, 1));
                hashMap11.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                hashMap11.put("constraints_time_from", new TableInfo.Column("constraints_time_from", "INTEGER", false, 0, null, 1));
                hashMap11.put("constraints_time_to", new TableInfo.Column("constraints_time_to", "INTEGER", false, 0, null, 1));
                hashMap11.put("constraints_location_latitude", new TableInfo.Column("constraints_location_latitude", "REAL", false, 0, null, 1));
                hashMap11.put("constraints_location_longitude", new TableInfo.Column("constraints_location_longitude", "REAL", false, 0, null, 1));
                hashMap11.put("constraints_location_radius", new TableInfo.Column("constraints_location_radius", "INTEGER", false, 0, null, 1));
                hashMap11.put("content_nudge_text", new TableInfo.Column("content_nudge_text", "TEXT", true, 0, null, 1));
                hashMap11.put("content_nudge_type", new TableInfo.Column("content_nudge_type", "TEXT", true, 0, null, 1));
                hashMap11.put("content_nudge_imageUri", new TableInfo.Column("content_nudge_imageUri", "TEXT", false, 0, null, 1));
                hashMap11.put("content_nudge_detailUri", new TableInfo.Column("content_nudge_detailUri", "TEXT", false, 0, null, 1));
                hashMap11.put("content_nudge_detailContent", new TableInfo.Column("content_nudge_detailContent", "TEXT", false, 0, null, 1));
                hashMap11.put("content_nudge_originalNudgeItemId", new TableInfo.Column("content_nudge_originalNudgeItemId", "TEXT", false, 0, null, 1));
                hashMap11.put("content_notification_titleText", new TableInfo.Column("content_notification_titleText", "TEXT", false, 0, null, 1));
                hashMap11.put("content_notification_subtitleText", new TableInfo.Column("content_notification_subtitleText", "TEXT", false, 0, null, 1));
                hashMap11.put("content_notification_bodyText", new TableInfo.Column("content_notification_bodyText", "TEXT", false, 0, null, 1));
                hashMap11.put("content_notification_displayTimestamp", new TableInfo.Column("content_notification_displayTimestamp", "INTEGER", false, 0, null, 1));
                hashMap11.put("content_notification_immediate", new TableInfo.Column("content_notification_immediate", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet21 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet22 = new HashSet<TableInfo.Index>(0);
                TableInfo nudgeItemInfo = new TableInfo("nudge_item", hashMap11, hashSet21, hashSet22);
                TableInfo nudgeItemFound = TableInfo.read(db, "nudge_item");
                if (!nudgeItemInfo.equals(nudgeItemFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "nudge_item(com.cyletec.common.persistence.model.feed.NudgeItemEntity).\n Expected:\n" + nudgeItemInfo + "\n" + " Found:\n" + nudgeItemFound);
                }
                // synced: a single TEXT column that is also the primary key, at position 1.
                HashMap<String, TableInfo.Column> hashMap12 = new HashMap<String, TableInfo.Column>(1);
                hashMap12.put("data", new TableInfo.Column("data", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet23 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet24 = new HashSet<TableInfo.Index>(0);
                TableInfo syncedInfo = new TableInfo("synced", hashMap12, hashSet23, hashSet24);
                TableInfo syncedFound = TableInfo.read(db, "synced");
                if (!syncedInfo.equals(syncedFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "synced(com.cyletec.common.persistence.model.bookmark.SyncEntity).\n Expected:\n" + syncedInfo + "\n" + " Found:\n" + syncedFound);
                }
                // user_location: four required columns keyed by id, with no foreign keys or
                // indexes.
                HashMap<String, TableInfo.Column> hashMap13 = new HashMap<String, TableInfo.Column>(4);
                hashMap13.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap13.put("inserted", new TableInfo.Column("inserted", "INTEGER", true, 0, null, 1));
                hashMap13.put("location_latitude", new TableInfo.Column("location_latitude", "REAL", true, 0, null, 1));
                hashMap13.put("location_longitude", new TableInfo.Column("location_longitude", "REAL", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet25 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet26 = new HashSet<TableInfo.Index>(0);
                TableInfo userLocationInfo = new TableInfo("user_location", hashMap13, hashSet25, hashSet26);
                TableInfo userLocationFound = TableInfo.read(db, "user_location");
                if (!userLocationInfo.equals(userLocationFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_location(com.cyletec.common.persistence.model.fact.UserLocationEntity).\n Expected:\n" + userLocationInfo + "\n" + " Found:\n" + userLocationFound);
                }
                // user_state_info's 26 columns. id is an INTEGER key, and journeyId, intentId and
                // legId are all nullable.
                HashMap<String, TableInfo.Column> hashMap14 = new HashMap<String, TableInfo.Column>(26);
                hashMap14.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap14.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                hashMap14.put("idleReason", new TableInfo.Column("idleReason", "TEXT", true, 0, null, 1));
                hashMap14.put("confidence", new TableInfo.Column("confidence", "REAL", true, 0, null, 1));
                hashMap14.put("journeyId", new TableInfo.Column("journeyId", "TEXT", false, 0, null, 1));
                hashMap14.put("intentId", new TableInfo.Column("intentId", "TEXT", false, 0, null, 1));
                hashMap14.put("legId", new TableInfo.Column("legId", "TEXT", false, 0, null, 1));
                hashMap14.put("expires", new TableInfo.Column("expires", "INTEGER", true, 0, null, 1));
                hashMap14.put("locationAttributes", new TableInfo.Column("locationAttributes", "TEXT", false, 0, null, 1));
                hashMap14.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0, null, 1));
                hashMap14.put("poi_lat", new TableInfo.Column("poi_lat", "REAL", false, 0, null, 1));
                hashMap14.put("poi_lon", new TableInfo.Column("poi_lon", "REAL", false, 0, null, 1));
                hashMap14.put("poi_name", new TableInfo.Column("poi_name", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_shortName", new TableInfo.Column("poi_shortName", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_sourceName", new TableInfo.Column("poi_sourceName", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_sourceId", new TableInfo.Column("poi_sourceId", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_type", new TableInfo.Column("poi_type", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_icon", new TableInfo.Column("poi_icon", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_attributes", new TableInfo.Column("poi_attributes", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_street", new TableInfo.Column("poi_address_street", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_streetNumber", new TableInfo.Column("poi_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_locality", new TableInfo.Column("poi_address_locality", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_adminAreaLevel1", new TableInfo.Column("poi_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_adminAreaLevel2", new TableInfo.Column("poi_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_country", new TableInfo.Column("poi_address_country", "TEXT", false, 0, null, 1));
                hashMap14.put("poi_address_postalCode", new TableInfo.Column("poi_address_postalCode", "TEXT", false, 0, null, 1));
                // Two foreign keys, both NO ACTION: journeyId to journey.id and intentId to
                // journey_intent.id. The set is unordered, so only which keys are present matters,
                // not the order they were added.
                HashSet<TableInfo.ForeignKey> hashSet27 = new HashSet<TableInfo.ForeignKey>(2);
                hashSet27.add(new TableInfo.ForeignKey("journey", "NO ACTION", "NO ACTION", Arrays.asList("journeyId"), Arrays.asList("id")));
                hashSet27.add(new TableInfo.ForeignKey("journey_intent", "NO ACTION", "NO ACTION", Arrays.asList("intentId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> hashSet28 = new HashSet<TableInfo.Index>(2);
                // One index per foreign-key column, matching the two CREATE INDEX statements.
                hashSet28.add(new TableInfo.Index("index_user_state_info_journeyId", false, Arrays.asList("journeyId")));
                hashSet28.add(new TableInfo.Index("index_user_state_info_intentId", false, Arrays.asList("intentId")));
                TableInfo userStateInfoInfo = new TableInfo("user_state_info", hashMap14, hashSet27, hashSet28);
                TableInfo userStateInfoFound = TableInfo.read(db, "user_state_info");
                if (!userStateInfoInfo.equals(userStateInfoFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_state_info(com.cyletec.common.persistence.model.context.UserStateInfoEntity).\n Expected:\n" + userStateInfoInfo + "\n" + " Found:\n" + userStateInfoFound);
                }
                // user_state_waypoint's 45 columns. id, createdTimestamp, waypointType and
                // transitMode are required; the poi_ and transitDetails_ groups are nullable.
                HashMap<String, TableInfo.Column> hashMap15 = new HashMap<String, TableInfo.Column>(45);
                hashMap15.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap15.put("createdTimestamp", new TableInfo.Column("createdTimestamp", "INTEGER", true, 0, null, 1));
                hashMap15.put("createdTimeZone", new TableInfo.Column("createdTimeZone", "TEXT", false, 0, null, 1));
                hashMap15.put("waypointType", new TableInfo.Column("waypointType", "TEXT", true, 0, null, 1));
                hashMap15.put("journeyId", new TableInfo.Column("journeyId", "TEXT", false, 0, null, 1));
                hashMap15.put("transitMode", new TableInfo.Column("transitMode", "TEXT", true, 0, null, 1));
                hashMap15.put("poi_lat", new TableInfo.Column("poi_lat", "REAL", false, 0, null, 1));
                hashMap15.put("poi_lon", new TableInfo.Column("poi_lon", "REAL", false, 0, null, 1));
                hashMap15.put("poi_name", new TableInfo.Column("poi_name", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_shortName", new TableInfo.Column("poi_shortName", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_sourceName", new TableInfo.Column("poi_sourceName", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_sourceId", new TableInfo.Column("poi_sourceId", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_type", new TableInfo.Column("poi_type", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_icon", new TableInfo.Column("poi_icon", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_attributes", new TableInfo.Column("poi_attributes", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_street", new TableInfo.Column("poi_address_street", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_streetNumber", new TableInfo.Column("poi_address_streetNumber", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_locality", new TableInfo.Column("poi_address_locality", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_adminAreaLevel1", new TableInfo.Column("poi_address_adminAreaLevel1", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_adminAreaLevel2", new TableInfo.Column("poi_address_adminAreaLevel2", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_country", new TableInfo.Column("poi_address_country", "TEXT", false, 0, null, 1));
                hashMap15.put("poi_address_postalCode", new TableInfo.Column("poi_address_postalCode", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_headsign", new TableInfo.Column("transitDetails_headsign", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_tripHeadsign", new TableInfo.Column("transitDetails_tripHeadsign", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_serviceType", new TableInfo.Column("transitDetails_serviceType", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_serviceName", new TableInfo.Column("transitDetails_serviceName", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_serviceShortName", new TableInfo.Column("transitDetails_serviceShortName", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_transportId", new TableInfo.Column("transitDetails_transportId", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_operatorCode", new TableInfo.Column("transitDetails_operatorCode", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_operatorName", new TableInfo.Column("transitDetails_operatorName", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_departurePlatformPlanned", new TableInfo.Column("transitDetails_departurePlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_departurePlatformActual", new TableInfo.Column("transitDetails_departurePlatformActual", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_arrivalPlatformPlanned", new TableInfo.Column("transitDetails_arrivalPlatformPlanned", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_arrivalPlatformActual", new TableInfo.Column("transitDetails_arrivalPlatformActual", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_sections", new TableInfo.Column("transitDetails_sections", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_color", new TableInfo.Column("transitDetails_color", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_textColor", new TableInfo.Column("transitDetails_textColor", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_icon", new TableInfo.Column("transitDetails_icon", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_iconShape", new TableInfo.Column("transitDetails_iconShape", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_frequency", new TableInfo.Column("transitDetails_frequency", "INTEGER", false, 0, null, 1));
                hashMap15.put("transitDetails_firstClassOccupancy", new TableInfo.Column("transitDetails_firstClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_secondClassOccupancy", new TableInfo.Column("transitDetails_secondClassOccupancy", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_serviceMessages", new TableInfo.Column("transitDetails_serviceMessages", "TEXT", false, 0, null, 1));
                hashMap15.put("transitDetails_connectionWarning", new TableInfo.Column("transitDetails_connectionWarning", "INTEGER", false, 0, null, 1));
                hashMap15.put("transitDetails_cancelled", new TableInfo.Column("transitDetails_cancelled", "INTEGER", false, 0, null, 1));
                // Empty sets: journeyId in this table is expected to have neither a foreign key
                // nor an index, so adding either to the file would fail validation.
                HashSet<TableInfo.ForeignKey> hashSet29 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet30 = new HashSet<TableInfo.Index>(0);
                TableInfo userStateWaypointInfo = new TableInfo("user_state_waypoint", hashMap15, hashSet29, hashSet30);
                TableInfo userStateWaypointFound = TableInfo.read(db, "user_state_waypoint");
                if (!userStateWaypointInfo.equals(userStateWaypointFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_state_waypoint(com.cyletec.common.persistence.model.context.UserStateWaypointEntity).\n Expected:\n" + userStateWaypointInfo + "\n" + " Found:\n" + userStateWaypointFound);
                }
                // Reached only when all fifteen tables have matched. The null message goes with
                // the success flag.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

        }
        , "e5ababda8ac4e45914cf51422cef46d9", "e4786a9bd0cd7800586b7258ad0148b0");
        // Wraps the RoomOpenHelper, which carries the delegate, as the SQLite callback, using the
        // context and database name from the Room configuration.
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The configured factory builds the actual helper, so this class does not depend on which
        // SQLite open-helper implementation sits behind it.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    /**
     * Returns the shared ObservationDao, created once as a JourneyDaoImpl under the database
     * monitor, using the same double-checked steps as the other getters.
     */
    @Override
    public ObservationDao getIntentDao() {
        if (this.observationDao != null) {
            return this.observationDao;
        }
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            // Second null check, so a thread that blocked on the monitor returns the instance
            // already built instead of making another.
            if (this.observationDao == null) {
                this.observationDao = new JourneyDaoImpl(this);
            }
            return this.observationDao;
        }
    }

    /**
     * Returns the cached MetricDao, building a MetricDaoImpl on first use. Once it exists, the
     * unlocked read returns it without locking.
     */
    @Override
    public MetricDao getJourneyDao2() {
        if (this.metricDao != null) {
            return this.metricDao;
        }
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            // Rechecked under the lock for the same reason as in the other getters: two threads
            // may both have seen null before either took the monitor.
            if (this.metricDao == null) {
                this.metricDao = new MetricDaoImpl(this);
            }
            return this.metricDao;
        }
    }

    /**
     * Returns the cached StateDao, building a RoomUserStateDao on first use, with the same lock
     * and second null check as the other getters.
     */
    @Override
    public StateDao getSyncedDao2() {
        if (this.stateDao != null) {
            return this.stateDao;
        }
        RepoDatabase repoDatabase = this;
        synchronized (repoDatabase) {
            // Only the first thread to reach this check with the field still null builds the
            // RoomUserStateDao; later arrivals return that instance.
            if (this.stateDao == null) {
                this.stateDao = new RoomUserStateDao(this);
            }
            return this.stateDao;
        }
    }
}
