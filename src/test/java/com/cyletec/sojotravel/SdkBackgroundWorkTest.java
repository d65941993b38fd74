/*
 * Drives the started app from device setup to upload. The first test adds a barometer, a battery
 * state, location permissions and an enabled location service, registers a user and turns
 * incognito off, then feeds a location fix, a pressure reading and a cycling result; it runs the
 * scheduled daemon and upload jobs by hand, checks the merged upload bodies and checks that the
 * sensing tables end empty. The second test walks the splash and privacy review screens and looks
 * for the analytics hits the backend recorded. The backend comes from StartTestApplication and is
 * closed after each test; helpers count table rows, list enqueued work by tag, merge uploaded
 * batches and find hits by event name.
 */
package com.cyletec.sojotravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sensing.monitoring.motion.ActivityRecognitionBroadcastReceiver;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.standin.VibeBackendStandIn;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK's background work in the started app (StartTestApplication): a signed-up user turns
 * tracking on, the device's first fix lets the sensing daemon and the upload be scheduled, and their
 * jobs (run as the system runs them) upload what the device sensed; the analytics service the
 * backend's config names gets the first start's screen and tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFusedLocationProviderClient.class,
                ShadowSettingsClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SdkBackgroundWorkTest {

    private static final String PHONE = "+41790000023";
    // Work tags under which the daemon and upload jobs are enqueued; scheduled() and
    // runScheduledJob look work up by these.
    private static final String DAEMON = "com.cyletec.jobs.SensingDaemonWorker";
    private static final String UPLOAD = "com.cyletec.jobs.UploadWorker";
    // The cast requires the configured application to be a MainApplication; the backend is the one
    // StartTestApplication holds for this run.
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final VibeBackendStandIn backend = StartTestApplication.backend;

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void theFirstFixSchedulesSensingWhoseJobsUploadLocationActivityPressureAndBattery() throws Exception {
        // Only these four monitors are on in the backend's config, and the upload is checked below
        // for one list from each.
        backend.enableMonitors("locations", "motion", "pressure", "battery");
        // the device: a barometer, its battery at 45 % and discharging, its location on and allowed
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The pressure monitor can only read from a pressure sensor the sensor manager reports, so
        // one is added.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // Sticky, so a receiver registered later still gets this state: level 45 of scale 100,
        // which the upload reports as 45 / 100 = 0.45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // the user signs up and turns tracking on (incognito off)
        AccountTestSteps.awaitSdk();
        // The core component supplies the use cases that register the user and switch incognito.
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app);
        AccountTestSteps.register(core.provideAuthenticationUseCase(), backend, PHONE);
        // Passing false turns tracking on; the assertion requires await to return null for this
        // switch.
        assertNull(AccountTestSteps.await(core.provideIncognitoSwitchUseCase().switchIncognitoModeAsync(false)));
        // nothing is scheduled before the location source decided on sensing
        assertTrue(scheduled(DAEMON).isEmpty());

        // The fix's latitude 46.949 is the one the first uploaded location is checked against;
        // this fix is what gets both jobs enqueued.
        SdkTestStart.at(46.949, 7.439);
        SdkTestStart.await(() -> !scheduled(DAEMON).isEmpty() && !scheduled(UPLOAD).isEmpty());
        // Database the sensed rows are written to; rows() counts them before and after the upload.
        SensingDatabase database = VibeSdkCore.getInstance().getStateModule().getDatabase();
        // the barometer, once listened to, reads 1013.25 hPa
        SdkTestStart.await(() -> !shadowOf(sensors).getListeners().isEmpty());
        // The sensor reports hPa; the upload carries 1013.25 * 100 = 101325, read back below as an
        // int.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_PRESSURE)).setValues(new float[]{1013.25f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        // and the user is recognised cycling (results before the motion source runs are not recorded)
        SdkTestStart.await(() -> rows(database, "user_activity") > 0, () -> recognised(DetectedActivity.ON_BICYCLE));
        // Both pressure and activity rows must exist before the jobs run, or the upload would
        // carry none of them.
        SdkTestStart.await(() -> rows(database, "pressure") > 0 && rows(database, "user_activity") > 0);
        // the daemon's run reads the battery
        assertEquals(WorkInfo.State.ENQUEUED, SdkTestStart.runScheduledJob(DAEMON));
        SdkTestStart.await(() -> rows(database, "battery_level") > 0 && rows(database, "battery_status") > 0);

        // The upload job runs once and likewise stays ENQUEUED.
        assertEquals(WorkInfo.State.ENQUEUED, SdkTestStart.runScheduledJob(UPLOAD));

        // Rows may be split across several upload bodies, so all of them are merged before
        // checking.
        JsonObject uploaded = uploaded();
        JsonObject location = uploaded.getAsJsonArray("locations").get(0).getAsJsonObject();
        assertEquals(46.949, location.get("latitude").getAsDouble(), 1e-6);
        assertTrue(uploaded.getAsJsonArray("motions").get(0).getAsJsonObject().get("cycling").getAsBoolean());
        // 101325 is the 1013.25 hPa reading times 100.
        assertEquals(101325, uploaded.getAsJsonArray("pressures").get(0).getAsJsonObject().get("pressure").getAsInt());
        assertEquals(0.45, uploaded.getAsJsonArray("batteryLevels").get(0).getAsJsonObject().get("batteryLevel").getAsDouble(), 1e-6);
        assertEquals(BatteryManager.BATTERY_STATUS_DISCHARGING,
                uploaded.getAsJsonArray("batteryStates").get(0).getAsJsonObject().get("batteryState").getAsInt());
        // and the device keeps none of it
        assertEquals(0, rows(database, "pressure") + rows(database, "user_activity") + rows(database, "battery_level"));
    }

    @Test
    public void theFirstStartsScreenAndTapReachTheAnalyticsServiceOfTheConfig() throws Exception {
        // The splash leads on after its own check, so the test waits for the intent it starts.
        Activity splash = Robolectric.buildActivity(ProgressiveSplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the found intent out; a local variable could
        // not be assigned inside it.
        SdkTestStart.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The review is built with the splash's intent so it gets the same action and extras.
        ProgressivePrivacyReviewActivity review = Robolectric.buildActivity(ProgressivePrivacyReviewActivity.class, next[0]).setup().get();
        Button accept = review.findViewById(R.id.btn_continue);
        // continue waits for the ticked terms
        assertFalse(accept.isEnabled());
        // Ticking the terms checkbox enables continue; the click then records the tap event.
        review.findViewById(R.id.cb_tc).performClick();
        accept.performClick();

        // Both the screen view and the tap must reach the backend's analytics hits before their
        // fields are checked.
        SdkTestStart.await(() -> hit("onboarding_basic_tc") != null && hit("onboarding_basic_continue_tapped") != null);
        Map<String, String> hit = hit("onboarding_basic_continue_tapped");
        // The tap's hit carries the app key from the app's own string resource.
        assertEquals(app.getString(R.string.analytics_key), hit.get("app_key"));
        // The screen's hit lists a view event among its events.
        assertTrue(hit("onboarding_basic_tc").get("events").contains("[CLY]_view"));
    }

    /** The analytics hit whose events name this screen or event, or null. */
    private Map<String, String> hit(String name) {
        // Scans hits in received order and returns the first match. The name is matched with its
        // quotes, so a name cannot match a longer name that contains it.
        for (Map<String, String> hit : backend.analyticsHits()) {
            if (hit.containsKey("events") && hit.get("events").contains("\"" + name + "\"")) {
                return hit;
            }
        }
        // null when no hit names it; the waits above poll until it is not.
        return null;
    }

    /** Every upload's batches in one: each list of the batches joined. */
    private JsonObject uploaded() {
        // Merges by key: arrays under the same key are concatenated in upload order, and non-array
        // values are dropped. Two bodies with one location each give a locations array of two, the
        // first body's entry first.
        JsonObject all = new JsonObject();
        for (String body : backend.sensorData()) {
            JsonObject batch = JsonParser.parseString(body).getAsJsonObject();
            batch.entrySet().forEach(entry -> {
                if (entry.getValue().isJsonArray()) {
                    if (!all.has(entry.getKey())) {
                        all.add(entry.getKey(), new JsonArray());
                    }
                    all.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                }
            });
        }
        return all;
    }

    /** The enqueued work of this tag. */
    private List<WorkInfo> scheduled(String tag) {
        // Errors from the work query's future become an AssertionError, so callers need not
        // declare checked exceptions.
        try {
            List<WorkInfo> enqueued = new ArrayList<>();
            for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                // Only ENQUEUED work counts; running, finished or cancelled work under the tag is
                // left out, so an empty list means nothing is waiting to run.
                if (work.getState() == WorkInfo.State.ENQUEUED) {
                    enqueued.add(work);
                }
            }
            return enqueued;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int rows(SensingDatabase database, String table) {
        // The table name is joined into the SQL, so callers pass only table names;
        // try-with-resources closes the cursor.
        try (android.database.Cursor rows = database.query("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always yields exactly one row, holding 0 for an empty table.
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    /** Play services recognised this activity: its result goes to the app's receiver. */
    private void recognised(int type) {
        // One detected activity of the given type at confidence 90, stamped now on both the wall
        // clock and the elapsed-time clock.
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(type, 90)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        Intent intent = new Intent(app, ActivityRecognitionBroadcastReceiver.class);
        // Stores the result under the extra key that ActivityRecognitionResult reads results from,
        // as Play services delivers it.
        SafeParcelableSerializer.serializeToIntentExtra(result, intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        // An explicit broadcast to the receiver class; idling the main looper runs its onReceive
        // before returning.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
