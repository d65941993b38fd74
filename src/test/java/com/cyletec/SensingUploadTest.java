package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.cyletec.common.CommonModule;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.sensing.monitoring.motion.ActivityRecognitionBroadcastReceiver;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import io.reactivex.observers.TestObserver;

/**
 * The upload job ("com.cyletec.jobs.UploadWorker", run as its worker runs it): what the started SDK's
 * motion source recorded goes to the backend (stand-in) in a batch, and is gone from the device store after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class SensingUploadTest {

    private static final String PHONE = "+41790000005";
    private final Application context = RuntimeEnvironment.getApplication();
    private VibeBackendStandIn backend;

    @After
    public void close() {
        backend.close();
    }

    @Test
    public void recordedActivityIsUploadedAndThenDropped() throws Exception {
        // The permission is granted before the SDK starts so the motion source is allowed to run.
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        backend = SdkTestStart.prepare();
        // the backend's sensing config switches the motion source on
        backend.enableMonitors("motion");
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(context);
        ShadowLooper.idleMainLooper();
        // a signed-in user's SDK senses once it listens (resume)
        VibeSdk.Instance sdk = VibeSdk.getInstance();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        sdk.getAuth().requestSmsVerificationCode(PHONE, requested);
        requested.await();
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        sdk.getAuth().verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();
        sdk.resume();
        // The sensing database is read directly to count recorded rows, bypassing the SDK's own
        // API.
        SensingDatabase database = VibeSdkCore.getInstance().getStateModule().getDatabase();
        // results that come before the motion source runs are not recorded
        for (int i = 0; i < 200 && recorded(database) == 0; i++) {
            // Results keep being fed until one is recorded, up to 200 tries with about 20 ms of
            // sleep each, so the motion source has time to start.
            recognised(DetectedActivity.ON_BICYCLE);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("nothing recorded", recorded(database) > 0);

        // The forced flag is passed to the job so the upload runs now.
        Bundle forced = new Bundle();
        forced.putBoolean("forced", true);
        // test() subscribes at once, and the observer then records the job's outcome for the
        // assertions below.
        TestObserver<Boolean> upload = CommonModule.getInstance().getJobScheduler()
                .runJobs(Collections.singletonList("com.cyletec.jobs.UploadWorker"), forced).test();
        SdkTestStart.await(upload::isTerminated);

        upload.assertNoErrors();
        // Everything recorded must arrive in exactly one batch.
        assertEquals(1, backend.sensorData().size());
        // The payload is the failure message, and its first motion must be marked as cycling,
        // matching the ON_BICYCLE results fed in.
        assertTrue(backend.sensorData().get(0), JsonParser.parseString(backend.sensorData().get(0))
                .getAsJsonObject().getAsJsonArray("motions").get(0).getAsJsonObject().get("cycling").getAsBoolean());
        // After a successful upload the uploaded rows are removed from the device store.
        assertEquals(0, recorded(database));
    }

    private static int recorded(SensingDatabase database) {
        // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) read the count,
        // and try-with-resources closes the cursor.
        try (android.database.Cursor rows = database.query("SELECT COUNT(*) FROM user_activity", null)) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    private void recognised(int type) {
        // A single activity is reported with confidence 90, timestamped with both wall-clock and
        // elapsed-realtime values.
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(type, 90)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        Intent intent = new Intent();
        // The result is serialized under the extra key the receiver reads, and onReceive is then
        // called directly instead of through a system broadcast.
        SafeParcelableSerializer.serializeToIntentExtra(result, intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        new ActivityRecognitionBroadcastReceiver().onReceive(context, intent);
    }
}
