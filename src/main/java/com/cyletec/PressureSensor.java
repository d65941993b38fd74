/*
 * Turns gyroscope events from a SensorMonitor into SensorSample objects stamped with wall-clock
 * time. These are exposed as one shared Flowable, so several subscribers reuse a single sensor
 * registration. Both the availability check and the sensor name come from the default gyroscope
 * sensor.
 */
package com.cyletec;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

public class PressureSensor implements SampleSource<SensorSample> {
    private final SensorMonitor sensorSource;
    private final io.reactivex.Flowable<SensorSample> readings;

    public PressureSensor(SensorMonitor sensorSource) {
        this.sensorSource = sensorSource;

        // share() keeps one upstream subscription for all subscribers and drops it when the last
        // one disposes.
        readings = sensorSource.observeSensor(Sensor.TYPE_GYROSCOPE, 40000, 60000000)
                .map(PressureSensor::toReading)
                .share();
    }

    private static SensorSample toReading(SensorEvent sensorEvent) throws Exception {
        // event timestamps are elapsed-realtime nanos; shift them to wall-clock millis
        long relativeTime = System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - sensorEvent.timestamp) / 1000000L;
        // For example, with now at 1,700,000 ms, elapsed realtime at 9,000,000,000 ns and an event
        // at 8,980,000,000 ns, the age is 20 ms and the timestamp is 1,699,980 ms. Only the first
        // three values of the event are kept.
        return new SensorSample.SensorSampleBuilder()
                .setTimestampMillis(relativeTime)
                .setValues(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2])
                .build();
    }

    public String getSensorName() {
        Sensor sensor = sensorSource.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        return sensor != null ? sensor.getName() : null;
    }

    public io.reactivex.Flowable<SensorSample> getReadings() {
        return readings;
    }

    public boolean isAvailable() {
        return sensorSource.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}
