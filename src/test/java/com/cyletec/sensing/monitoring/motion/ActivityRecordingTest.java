package com.cyletec.sensing.monitoring.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import androidx.room.Room;

import com.cyletec.ActivityType;
import com.cyletec.UserActivityEntity;
import com.cyletec.common.CommonModule;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Activity recognition results from Play services (delivered to the project's receiver as a device
 * would) are recorded, after the SDK has started, by the "motion" source: the most probable activity once per change, TILTING
 * never, and UNKNOWN when the source is switched off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class ActivityRecordingTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final SensingDatabase database = Room.inMemoryDatabaseBuilder(context, SensingDatabase.class)
            .allowMainThreadQueries().build();

    // Created inside the test by SdkTestStart.prepare and closed after it together with the
    // database.
    private VibeBackendStandIn backend;

    @After
    public void close() throws Exception {
        database.close();
        backend.close();
    }

    // Each result holds a single activity at confidence 90, so that activity is always the most
    // probable one; the result is serialized into the intent extra the receiver reads, and the
    // receiver is called directly.
    private void recognised(int type) {
        final ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(type, 90)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        final Intent intent = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(result, intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        new ActivityRecognitionBroadcastReceiver().onReceive(context, intent);
    }

    /** What the upload would send: every recorded row, marked for upload. */
    private List<UserActivityEntity> recorded() {
        // Marks up to 100 rows, more than the test ever stores, then reads the marked rows back;
        // each call returns every row recorded so far, as the growing sizes in the test rely on.
        database.getActivityRecordDaoImpl().markUploaded(100, Long.MAX_VALUE).blockingGet();
        return database.getActivityRecordDaoImpl().getUnuploaded().blockingGet();
    }

    // Up to 100 polls, 20 ms apart, idling the main looper before each check; the final assert
    // fails the test on timeout.
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eachChangeOfActivityIsRecordedOnceAndUnknownOnStop() throws Exception {
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        backend = SdkTestStart.prepare();
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(context);
        ShadowLooper.idleMainLooper();
        final ActivityRecognitionMonitor monitor = new ActivityRecognitionMonitor(context,
                database.getActivityRecordDaoImpl(), database.getMonitorStateDao(),
                CommonModule.getInstance().getAppState());
        monitor.start(context);
        // results that come before the source is enabled are not recorded
        waitFor(() -> {
            // WALKING is sent again on every poll until the source is enabled and one row has been
            // recorded.
            recognised(DetectedActivity.WALKING);
            return recorded().size() == 1;
        });
        // A repeated WALKING is no change and adds no row, TILTING is never recorded, and
        // IN_VEHICLE is a change, so the count goes from 1 to 2.
        recognised(DetectedActivity.WALKING);
        recognised(DetectedActivity.TILTING);
        recognised(DetectedActivity.IN_VEHICLE);
        waitFor(() -> recorded().size() == 2);
        // Stopping the monitor records UNKNOWN as the third row.
        monitor.stop();
        waitFor(() -> recorded().size() == 3);

        final List<UserActivityEntity> records = recorded();
        // The assertions expect the rows back in the order they were recorded.
        assertEquals(ActivityType.WALKING, records.get(0).getActivityType());
        assertEquals(ActivityType.IN_VEHICLE, records.get(1).getActivityType());
        assertEquals(ActivityType.UNKNOWN, records.get(2).getActivityType());
    }
}
