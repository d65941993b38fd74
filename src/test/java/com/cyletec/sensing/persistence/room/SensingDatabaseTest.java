/*
 * Checks SensingDatabase against files on disk. The first test writes a version-25 schema and rows
 * with plain SQLiteDatabase, then opens the same file through Room with every migration added and
 * checks the version and how each row was carried over. The second test uses a fresh file to show
 * that inserted rows are read back only after markUploaded has marked them, and that deleting
 * read-back logs leaves none pending.
 */
package com.cyletec.sensing.persistence.room;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import com.cyletec.Interval;
import com.cyletec.Migrations;
import com.cyletec.PressureSample;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensingDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SensingDatabase database;

    @After
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Builds a file-backed database with every migration and keeps it in the field so close()
     * shuts it after each test.
     */
    private SensingDatabase open(String name) {
        database = Room.databaseBuilder(context, SensingDatabase.class, name)
                .addMigrations(Migrations.getMigrations())
                .allowMainThreadQueries()
                .build();
        return database;
    }

    /**
     * Returns the first column of the first row of a count query.
     */
    private static long count(SupportSQLiteDatabase db, String sql) {
        try (Cursor cursor = db.query(sql)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void migratesVersion25FileTo30KeepingTheRecordedRows() {
        final File file = context.getDatabasePath("sensing-25.db");
        // The databases directory may not exist yet, and opening the file would fail without it.
        file.getParentFile().mkdirs();
        final SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : new String[]{
                "CREATE TABLE application_event (timestamp INTEGER, event TEXT)",
                "CREATE TABLE battery_level (timestamp INTEGER, level REAL)",
                "CREATE TABLE battery_status (timestamp INTEGER, state INTEGER)",
                "CREATE TABLE beacon_info (timestamp INTEGER, id_1 TEXT, id_2 TEXT, id_3 TEXT, name TEXT, rssi INTEGER, tx_power INTEGER)",
                "CREATE TABLE current_visit (arrivalTimestamp INTEGER, latitude REAL, longitude REAL, radius REAL)",
                "CREATE TABLE event_log (timestamp INTEGER, log TEXT)",
                "CREATE TABLE geofence_event (timestamp INTEGER, geofenceId TEXT, latitude REAL, longitude REAL, radius REAL, eventType TEXT, type TEXT)",
                "CREATE TABLE monitored_geofence (geofenceId TEXT, radius REAL, type TEXT, timestamp INTEGER, latitude REAL, longitude REAL)",
                "CREATE TABLE location (createdTimestamp INTEGER, latitude REAL, longitude REAL, altitude REAL, horizontalAccuracy REAL, speed REAL, bearing REAL, recordedTimestamp INTEGER)",
                "CREATE TABLE monitor_state (timestamp INTEGER, monitor TEXT, state TEXT, reason TEXT)",
                "CREATE TABLE pedometer (startTimestamp INTEGER, endTimestamp INTEGER, steps INTEGER)",
                "CREATE TABLE pressure (timestamp INTEGER, pressure INTEGER)",
                "CREATE TABLE sensing_region (geohash TEXT)",
                "CREATE TABLE pedometer_sample (timestamp INTEGER, steps INTEGER)",
                "CREATE TABLE transit_region (geohash TEXT)",
                "CREATE TABLE transit_node (nodeId TEXT, region TEXT, latitude REAL, longitude REAL, radius REAL, connectedNodes TEXT, connectedRegions TEXT)",
                "CREATE TABLE sensing_trek (timestamp INTEGER, nodeId TEXT)",
                "CREATE TABLE user_activity (timestamp INTEGER, type INTEGER, recordedTimestamp INTEGER, confidence INTEGER)",
                "CREATE TABLE visit (arrivalTimestamp INTEGER, departureTimestamp INTEGER, latitude REAL, longitude REAL, radius REAL, recordedTimestamp INTEGER)",
                "INSERT INTO location VALUES (1000, 47.37, 8.54, 408, 12, 1.5, 90, 1001)",
                "INSERT INTO geofence_event VALUES (2000, 'zurich-hb', 47.37, 8.54, 150, 'ENTRY', 'transitNode')",
                "INSERT INTO event_log VALUES (3000, 'old log line')",
                "INSERT INTO transit_region VALUES ('u0qj')",
                "INSERT INTO transit_node VALUES ('n1', 'u0qj', 47.37, 8.54, 100, NULL, NULL)",
                "INSERT INTO pedometer_sample VALUES (4000, 120)"}) {
            old.execSQL(sql);
        }
        // Room reads this stored version to choose which migrations to run, here from 25 up to 30.
        old.setVersion(25);
        old.close();

        // Room opens the file only when a database is asked for, so the migration runs here.
        final SupportSQLiteDatabase db = open("sensing-25.db").getOpenHelper().getWritableDatabase();

        assertEquals(30, db.getVersion());
        // The old createdTimestamp 1000, not recordedTimestamp 1001, becomes timestamp. The new
        // columns speedAccuracy and bearingAccuracy take -1, and mocked and upload take 0.
        try (Cursor location = db.query("SELECT timestamp, speedAccuracy, bearingAccuracy, mocked, upload FROM location")) {
            location.moveToFirst();
            assertEquals(1000, location.getLong(0));
            assertEquals(-1, location.getDouble(1), 0);
            assertEquals(-1, location.getDouble(2), 0);
            assertEquals(0, location.getInt(3));
            assertEquals(0, location.getInt(4));
        }
        // The geofence_event row reappears in region_event, not yet marked for upload.
        assertEquals(1, count(db, "SELECT count(*) FROM region_event WHERE geofenceId = 'zurich-hb' AND upload = 0"));
        // The NULL connectedNodes and connectedRegions become empty strings.
        assertEquals(1, count(db, "SELECT count(*) FROM transit_node WHERE connectedNodes = '' AND connectedRegions = ''"));
        // The pedometer_sample row's 120 steps are carried into step_count.
        assertEquals(1, count(db, "SELECT count(*) FROM step_count WHERE steps = 120"));
        // 27 -> 28 recreates event_log empty
        assertEquals(0, count(db, "SELECT count(*) FROM event_log"));
    }

    @Test
    public void recordedRowsAreReadBackOnlyOnceMarkedForUpload() {
        final SensingDatabase db = open("sensing-new.db");
        // Inserts two pressure rows, at timestamps 5000 and 9000, plus one log entry.
        db.getStepDao().insert(new PressureSample(5000, 96500)).blockingAwait();
        db.getStepDao().insert(new PressureSample(9000, 96400)).blockingAwait();
        db.getMonitorDao().insert(new Interval.Builder("sensing started").build()).blockingAwait();

        // Nothing is returned before any row is marked.
        assertEquals(0, db.getStepDao().getUnuploaded().blockingGet().size());
        // Only the row at 5000 lies below the bound 6000, so one row is marked, and it is the one
        // read back with 96500. The row at 9000 stays out.
        assertEquals(1, (int) db.getStepDao().markUploaded(10, 6000).blockingGet());

        final List<PressureSample> pending = db.getStepDao().getUnuploaded().blockingGet();
        assertEquals(1, pending.size());
        assertEquals(96500, pending.get(0).getPressure());

        // Marking with Long.MAX_VALUE as the bound covers every log row, here the single entry.
        db.getMonitorDao().markUploaded(10, Long.MAX_VALUE).blockingGet();
        final List<Interval> logs = db.getMonitorDao().getPendingUploads().blockingGet();
        assertEquals(1, logs.size());
        assertEquals("sensing started", logs.get(0).getLog());

        // Deleting the rows read back leaves nothing pending.
        db.getMonitorDao().delete(logs).blockingAwait();
        assertEquals(0, db.getMonitorDao().getPendingUploads().blockingGet().size());
    }
}
