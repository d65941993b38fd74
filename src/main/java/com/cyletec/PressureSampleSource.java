/*
 * Produces at most one pressure reading per 10-second window from the device pressure sensor. Each
 * kept event is converted to a sample with a wall-clock timestamp and pressure scaled by 100.
 * share lets all subscribers use one upstream sensor subscription.
 */
package com.cyletec;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 *  A sampler for pressure.
 */

public class PressureSampleSource implements SampleSource<PressureSample> {

    private final SensorMonitor sensorManager;
    private final io.reactivex.Flowable<PressureSample> samples;

    public PressureSampleSource(SensorMonitor sensorManager) {
        this.sensorManager = sensorManager;
        this.samples = this.sensorManager.observeSensor(Sensor.TYPE_PRESSURE, 1_000_000, 60_000_000)
            .window(10L, TimeUnit.SECONDS)
            .flatMap(this::limitSamples)
            .distinctUntilChanged(PressureSampleSource::eventTimestamp)
            .map(PressureSampleSource::toPressureSample)
            .share();
    }

    private io.reactivex.Flowable<SensorEvent> limitSamples(io.reactivex.Flowable<SensorEvent> source) {
        // Keeping only the first event of each window yields at most one sample per 10 seconds.
        return source.take(1);
    }

    public io.reactivex.Flowable<PressureSample> getSamples() {
        return samples;
    }

    public boolean hasSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
    }

    private static Long eventTimestamp(SensorEvent e) throws Exception {
        return e.timestamp;
    }

    private static PressureSample toPressureSample(SensorEvent event) throws Exception {
        // The event timestamp is treated as elapsedRealtime nanoseconds and converted to epoch
        // milliseconds by subtracting the event's age: with 5,000,000,000 ns now, an event at
        // 3,000,000,000 ns and 1,000,000 ms wall time, the sample gets 998,000 ms.
        long timestamp = System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L;
        float pressure = event.values[0];


        PressureSample pressureSample = new PressureSample.Builder()
                .setPressure((int)(pressure * 100.0F + 0.5))
                .setTimestamp(timestamp)
                .build();

        org.joda.time.DateTime temp = new org.joda.time.DateTime(timestamp);
        temp.toString();

        return pressureSample;
    }
}
