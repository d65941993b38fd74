/*
 * Turns accelerometer events from the sensor monitor into timestamped acceleration samples and
 * offers them as one stream. The stream is built once in the constructor and shared by every
 * caller.
 */
package com.cyletec;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import io.reactivex.Flowable;

public class AccelerometerSource implements SampleSource<AccelerationSample> {

  private final SensorMonitor sensorManager;

  private final Flowable<AccelerationSample> accelerationStream;

  public AccelerometerSource(SensorMonitor sensorManager) {
    this.sensorManager = sensorManager;
    // share() lets all subscribers use a single upstream registration. It starts with the first
    // subscriber and ends when the last one leaves.
    accelerationStream = sensorManager.observeSensor(
        Sensor.TYPE_ACCELEROMETER, 40_000, 60_000_000).map(AccelerometerSource::createSample).share();
  }

  /**
   * For example, an event 5,000,000 ns old read at 1,000,000 ms gets timestamp 999,995. The
   * integer division drops sub-millisecond parts.
   */
  private static AccelerationSample createSample(SensorEvent event) throws Exception {
    // convert the event's elapsed-realtime nanos into a wall-clock timestamp in millis
    long timestamp = System.currentTimeMillis()
        - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000;
    return new AccelerationSample.AccelerationSampleBuilder()
        .setTimestamp(timestamp)
        .setAcceleration(event.values[0], event.values[1], event.values[2])
        .build();
  }

  public String getSensorName() {
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Returns null when the device has no default accelerometer.
    return sensor != null ? sensor.getName() : null;
  }

  public Flowable<AccelerationSample> getAccelerationStream() {
    return accelerationStream;
  }

  public boolean isSensorAvailable() {
    return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
  }
}
