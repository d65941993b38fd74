/*
 * Feeds geofence transitions into RegionGeofenceEventBroadcastReceiver as Play services would
 * deliver them, then checks which rows land in the region_event table of an in-memory
 * SensingDatabase. A GeofenceManager stores the regions, and a RegionEventTracker is enabled on
 * top of it. transition() builds each event and hands it straight to the receiver, and count()
 * reads the results with raw SQL. The manager, tracker and receiver work asynchronously, so every
 * step waits with waitFor, which also idles the main looper.
 */
package com.cyletec.sensing.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import androidx.room.Room;

import com.cyletec.GeofenceTransition;
import com.cyletec.LocationSample;
import com.cyletec.RegionEventTracker;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Geofence transitions from Play services (stand-in shadows) reach the region event rules:
 * ENTRY and EXIT of a stored region are recorded, DWELL and unknown regions are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class RegionEventTest {

    private final Application context = RuntimeEnvironment.getApplication();
    // JUnit builds a new instance per test, so stored regions, monitor states and events never
    // carry over between tests.
    private final SensingDatabase database = Room.inMemoryDatabaseBuilder(context, SensingDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        database.close();
    }

    // The WHERE clause is pasted into the SQL as given, so string values in it must carry their
    // own quotes.
    private long regionEvents(String where) {
        return count("SELECT count(*) FROM region_event WHERE " + where);
    }

    // The query returns a single count column, so the first column of the first row is the result.
    private long count(String sql) {
        try (Cursor cursor = database.getOpenHelper().getReadableDatabase().query(sql)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private void transition(int type, String regionId) {
        // The request id carries the region id; the position and 150 m radius match the stored
        // zurich-hb region, and the transition type is the one being sent.
        final Geofence geofence = new Geofence.Builder().setRequestId(regionId)
                .setCircularRegion(47.378, 8.540, 150).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(type).setLoiteringDelay(600_000).build();
        // The geofence list extra holds each geofence as a serialized byte array, so the geofence
        // is serialized the same way.
        final ArrayList<byte[]> list = new ArrayList<>();
        list.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
        final Location location = new Location("fused");
        location.setLatitude(47.378);
        location.setLongitude(8.540);
        // The receiver is called directly, with the transition type, geofence list and triggering
        // location under the extra keys it reads, instead of through a broadcast.
        new RegionGeofenceEventBroadcastReceiver().onReceive(context, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location));
    }

    // Polls up to 100 times, 20 ms apart, idling the main looper each time so work posted there
    // runs; the closing assert fails the test on timeout.
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void entryAndExitOfStoredRegionsAreRecorded() throws Exception {
        // Location permissions and the network provider are set up before the manager starts, so
        // the isRunning check below runs with both in place.
        Shadows.shadowOf(context).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // A region stored before start, which the check below expects start to remove.
        final LocationSample stale = new LocationSample.LocationSampleBuilder("stale").build();
        database.getSessionDao().insertAll(Collections.singleton(stale)).blockingAwait();
        final GeofenceManager geofences = new GeofenceManager(database.getSessionDao());
        geofences.start(context);
        assertTrue(geofences.isRunning());
        // each start begins empty: earlier geofences are removed from the service and the store
        waitFor(() -> database.getSessionDao().getByKeys(Collections.singleton("stale")).blockingGet().isEmpty());
        // zurich-hb is added at the same point and radius as the geofences transition() builds.
        geofences.addRegions(false, Collections.singleton(
                new LocationSample.LocationSampleBuilder("zurich-hb").setPosition(47.378, 8.540, 150f).build()));
        waitFor(() -> database.getSessionDao().getByKeys(Collections.singleton("zurich-hb")).blockingGet().size() == 1);

        final RegionEventTracker tracker = new RegionEventTracker(
                geofences, database.getSettingsDao(), database.getMonitorStateDao());
        tracker.start(context);
        tracker.enable();
        // Transitions are sent only after the tracker has written its ENABLED state, since
        // enabling completes asynchronously.
        waitFor(() -> count("SELECT count(*) FROM monitor_state WHERE monitor = 'regionEvents' AND state = 'ENABLED'") == 1);
        Thread.sleep(100);

        // A DWELL on a stored region and an ENTER on the unknown bern come before the one expected
        // event, and neither may add a row.
        transition(Geofence.GEOFENCE_TRANSITION_DWELL, "zurich-hb");
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "bern");
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "zurich-hb");
        // The ENTRY row is awaited before EXIT is sent, so the two rows are written one after the
        // other.
        waitFor(() -> regionEvents("geofenceId = 'zurich-hb'") == 1);
        Thread.sleep(10);
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, "zurich-hb");
        waitFor(() -> regionEvents("geofenceId = 'zurich-hb'") == 2);

        // Exactly one row for each recorded transition type; the last check confirms that bern and
        // DWELL left no row.
        assertEquals(1, regionEvents("eventType = '" + GeofenceTransition.ENTRY.name() + "'"));
        assertEquals(1, regionEvents("eventType = '" + GeofenceTransition.EXIT.name() + "'"));
        assertEquals(0, regionEvents("geofenceId = 'bern' OR eventType = 'DWELL'"));
        tracker.stop();
    }
}
