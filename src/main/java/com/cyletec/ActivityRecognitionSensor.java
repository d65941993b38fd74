/*
 * Turns step-counter sensor events into one shared stream of LocationRecord values and checks
 * whether the step sensor can be used. The constructor builds the stream once. Events from
 * SensorMonitor pass through scan, which keeps the newest event seen so far, then go through
 * toReading to get a wall-clock time. enable asks the hub to flush the sensor. checkPermission
 * reports the permission result to VibeStateTracker.
 */
package com.cyletec;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.cyletec.common.state.VibeStateTracker;
import com.cyletec.model.api.VibeStateError;

import io.reactivex.Completable;
import io.reactivex.Flowable;

public class ActivityRecognitionSensor implements SampleSource<LocationRecord> {

    private final SensorMonitor sensorHub;
    private final VibeStateTracker stateReporter;
    private final io.reactivex.Flowable<LocationRecord> readings;

    public ActivityRecognitionSensor(SensorMonitor sensorHub, VibeStateTracker stateReporter) {
        this.sensorHub = sensorHub;
        this.stateReporter = stateReporter;

        // scan passes on the newest event so far, so an event that arrives late with an older
        // timestamp repeats the previous one: timestamps 5 then 3 give 5, 5. share lets every
        // subscriber use one sensor subscription.
        readings = sensorHub.observeSensor(Sensor.TYPE_STEP_COUNTER,
                SensorManager.SENSOR_DELAY_NORMAL, 10_000_000)
                .scan((io.reactivex.functions.BiFunction<SensorEvent, SensorEvent, SensorEvent>) this::newerEvent)
                .map(ActivityRecognitionSensor::toReading)
                .share();
    }

    // Converts the event's boot-relative timestamp to wall-clock time, capped at the current time
    private static LocationRecord toReading(SensorEvent record) throws Exception {
        long now = System.currentTimeMillis();
        // The event timestamp counts nanoseconds since boot, so its age is elapsed time minus
        // timestamp, in ms. For example, now=1,000,000 and an age of 2,000,000,000 ns (2000 ms)
        // give then=998,000.
        long then = now - (SystemClock.elapsedRealtimeNanos() - record.timestamp) / 1_000_000;
        // If the event timestamp is later than elapsedRealtime, the age is negative and then is
        // past now, so the record is clamped to now.
        long timestamp = then <= now ? then : now;
        // The float value is cast and truncated to an int.
        int activityType = (int) record.values[0];
        new org.joda.time.DateTime(timestamp).toString();
        LocationRecord userActivityRecord = new LocationRecord(timestamp, activityType);

        return userActivityRecord;
    }

    SensorEvent newerEvent(SensorEvent s1, SensorEvent s2) {
        // On equal timestamps the second argument wins, which is the event that just arrived.
        return s1.timestamp > s2.timestamp ? s1 : s2;
    }

    public Completable enable() {
        return sensorHub.flushSensor(Sensor.TYPE_STEP_COUNTER);
    }

    public boolean checkPermission(Context context) {
        Sensor sensor = sensorHub.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        if (sensor != null) {
            // Activity recognition became a runtime permission in Android 10 (Q), so older
            // releases need no check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return true;
            } else if (PermissionUtils.hasPermission(context,
                    Manifest.permission.ACTIVITY_RECOGNITION)) {
                stateReporter.clearError(VibeStateError.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
                return true;
            } else {
                stateReporter.addError(VibeStateError.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
            }
        }

        // Also reached when the device has no step counter, and in that case no error is reported.
        return false;
    }

    public io.reactivex.Flowable<LocationRecord> getReadings() {
        return readings;
    }
}
