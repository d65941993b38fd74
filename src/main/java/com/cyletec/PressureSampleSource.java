package com.cyletec;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 *  A sampler for pressure.
 */

public class PressureSampleSource implements Marker3<PressureSample> {

    private final SensorMonitor sensorManager;
    private final g.a.j_2<PressureSample> samples;

    public PressureSampleSource(SensorMonitor sensorManager) {
        this.sensorManager = sensorManager;
        this.samples = this.sensorManager.observeSensor(Sensor.TYPE_PRESSURE, 1_000_000, 60_000_000)
            .b(10L, TimeUnit.SECONDS)
            .b(this::limitSamples)
            .a(PressureSampleSource::eventTimestamp)
            .e(PressureSampleSource::toPressureSample)
            .g();
    }

    private g.a.j_2<SensorEvent> limitSamples(g.a.j_2<SensorEvent> source) {
        return source.b(1);
    }

    @Override
    public g.a.j_2<PressureSample> getSamples() {
        return samples;
    }

    @Override
    public boolean hasSensor() {
        // False when the device has no default pressure sensor.
        return sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
    }

    private static Long eventTimestamp(SensorEvent e) throws Exception {
        return e.timestamp;
    }

    private static PressureSample toPressureSample(SensorEvent event) throws Exception {
        // Converts elapsed-time nanoseconds to wall-clock milliseconds by subtracting the event's
        // age. Example: wall 1,000,000 ms, elapsed 5,000,000,000 ns, event 4,000,000,000 ns gives
        // 1,000,000 − 1,000 = 999,000.
        long timestamp = System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L;
        float pressure = event.values[0];


        // The hPa reading is stored as a rounded int in hundredths: 1013.256 becomes 101325.6 +
        // 0.5, truncated to 101326.
        PressureSample pressureSample = new PressureSample.Builder()
                .setPressure((int)(pressure * 100.0F + 0.5))
                .setTimestamp(timestamp)
                .build();

        m.b.a.b_2 temp = new m.b.a.b_2(timestamp);
        temp.toString();

        return pressureSample;
    }
}
