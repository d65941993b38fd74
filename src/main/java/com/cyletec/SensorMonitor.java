/*
 * Wraps the Android SensorManager as RxJava Flowables of sensor events and lets callers flush
 * events still held in sensor batches. Each subscription from observeSensor registers its own
 * SensorListener, recorded by sensor type in a concurrent map. Disposing that subscription
 * unregisters the listener and removes it from the map. flushSensor asks every listener recorded
 * for a type to flush, and a static semaphore lets only one listener wait for onFlushCompleted at
 * a time. Events use LATEST backpressure, so a slow consumer receives the newest event and drops
 * older ones.
 */
package com.cyletec;

import android.hardware.Sensor;
import android.hardware.SensorDirectChannel;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class SensorMonitor {
    private final SensorManager sensorManager;

    /**
     * Maps a sensor type to the listeners of its live subscriptions, each set wrapped as
     * synchronized. A set stays in the map after its last listener is removed.
     */
    private final Map<Integer, Set<SensorListener>> listenersBySensorType = new ConcurrentHashMap<>();

    public SensorMonitor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * The flush Completable is lazy, so no flush is requested until flushSensor's result is
     * subscribed.
     */
    private CompletableSource flushListener(SensorListener listener) throws Exception {
        return listener.createFlush(sensorManager);
    }

    /**
     * Runs once for each subscriber of observeSensor. When there is no manager or no default
     * sensor of the type, it signals an error and registers nothing.
     */
    private void startSensorStream(int sensorType, int samplingPeriodUs,
                                   int maxReportLatencyUs, FlowableEmitter<SensorEvent> emitter) throws Exception {
        Sensor sensor = null;

        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(sensorType);
        }

        if (sensor == null) {
            emitter.onError(new Exception("No sensors available of type " + sensorType));
            return;
        }


        sensor.getName();
        sensor.isWakeUpSensor();
        sensor.getFifoMaxEventCount();
        sensor.getMaximumRange();

        if (Build.VERSION.SDK_INT >= 26) {
            sensor.isDirectChannelTypeSupported(SensorDirectChannel.TYPE_HARDWARE_BUFFER);
            sensor.isDirectChannelTypeSupported(SensorDirectChannel.TYPE_MEMORY_FILE);
        }

        final Sensor finalSensor = sensor;

        final SensorListener listener = new SensorListener(emitter);

        // If registration fails, the listener is never added to the map, so flushSensor will not
        // reach it.
        if (!sensorManager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs)) {
            emitter.onError(new Exception("Failure to register listener on " + finalSensor.getName()));
            return;
        }

        Set<SensorListener> listeners = listenersBySensorType.get(sensorType);

        // Creates the set the first time a listener of this sensor type registers.
        if (listeners == null) {
            listeners = Collections.synchronizedSet(new HashSet<>());
            listenersBySensorType.put(sensorType, listeners);
        }

        listeners.add(listener);

        // Runs when the subscriber cancels or the Flowable terminates. It undoes both the
        // registration and the map entry for this one listener, leaving other subscriptions to the
        // same type in place.
        emitter.setDisposable(new Disposable() {
            boolean disposed;

            @Override
            public void dispose() {
                finalSensor.getName();

                disposed = true;

                sensorManager.unregisterListener(listener, finalSensor);

                Set<SensorListener> listeners = listenersBySensorType.get(sensorType);

                if (listeners != null) {
                    listeners.remove(listener);
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        });
    }

    /**
     * Called from doOnError, so it logs without changing the error that reaches the subscriber.
     */
    private static void logError(Throwable e) throws Exception {
        VibeLog.getLogger().error("me", "Unexpected error", e);
    }

    /**
     * Flushes any pending sensor events that have not been emitted yet. Note that a successful
     * flush results in the {@link SensorEventListener2#onFlushCompleted(Sensor)} method of the
     * target registered listener to be called.
     *
     * @param sensorType The sensor type requested.
     */

    public Completable flushSensor(int sensorType) {
        // Reads only the listeners already registered for this type. With none, the result
        // completes without touching the SensorManager.
        final Set<SensorListener> listeners = listenersBySensorType.get(sensorType);

        if (listeners != null && !listeners.isEmpty()) {
            listeners.size();

            // All listener flushes are subscribed. Because of the shared semaphore, only one
            // performs a real flush at a time, and the others complete without flushing. A copy is
            // iterated, as subscriptions may be added or disposed while the flushes run.
            return Observable.fromIterable(new ArrayList<>(listeners))
                    .flatMapCompletable(this::flushListener);
        } else {
            return Completable.complete();
        }
    }

    /**
     * samplingPeriodUs and maxReportLatencyUs go straight to registerListener, so a nonzero
     * latency lets the hardware batch events until a flush or the latency runs out.
     */
    public Flowable<SensorEvent> observeSensor(int sensorType, int samplingPeriodUs, int maxReportLatencyUs) {
        return Flowable.create((FlowableEmitter<SensorEvent> emitter) ->
                startSensorStream(sensorType, samplingPeriodUs, maxReportLatencyUs, emitter), BackpressureStrategy.LATEST)
                .doOnError(SensorMonitor::logError);
    }

    /**
     * Returns null when there is no SensorManager, in the same way the manager returns null for a
     * missing sensor type.
     */
    public Sensor getDefaultSensor(int type) {
        return sensorManager != null ? sensorManager.getDefaultSensor(type) : null;
    }

    private static class SensorListener implements SensorEventListener2 {
        private final FlowableEmitter<SensorEvent> emitter;

        /**
         * Volatile because performFlush sets it on the subscribing thread and onFlushCompleted
         * reads it on the thread that delivers sensor callbacks.
         */
        private volatile CountDownLatch flushLatch;

        // A single process-wide semaphore lets only one flush run at a time.

        private static final Semaphore flushSemaphore = new Semaphore(1);


        SensorListener(FlowableEmitter<SensorEvent> emitter) {
            this.emitter = emitter;
        }

        private Completable createFlush(SensorManager sensorManager) {
            return Completable.create(emitter -> performFlush(sensorManager, emitter));
        }

        /**
         * tryAcquire does not block. When another flush holds the semaphore, this flush completes
         * at once without calling flush. Because await blocks the subscribing thread, the
         * listeners within one flushSensor call are flushed one after another.
         */
        private void performFlush(SensorManager sensorManager, CompletableEmitter emitter) throws Exception {
            if (flushSemaphore.tryAcquire()) {
                // The latch is set before the flush, as onFlushCompleted may run before flush returns.
                CountDownLatch latch = flushLatch = new CountDownLatch(1);

                // A false result means no flush was requested, so no onFlushCompleted will come.
                if (!sensorManager.flush(this)) {
                    latch.countDown();
                }

                try {
                    // Blocks until onFlushCompleted counts down, or at once when flush returned
                    // false.
                    latch.await();
                } catch (InterruptedException e) {
                    emitter.onError(e);
                }

                emitter.onComplete();

                // The permit is released after the emitter completes, so the next listener can
                // flush.
                flushSemaphore.release();
                return;
            }

            emitter.onComplete();
        }

        @Override
        public void onFlushCompleted(Sensor sensor) {
            sensor.getName();

            // The volatile field is read into a local once. A null value means no flush from this
            // class is waiting, so the callback is ignored.
            CountDownLatch latch = flushLatch;

            if (latch != null) {
                latch.countDown();
                flushLatch = null;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Every event is passed to the emitter, and LATEST backpressure decides what is kept
            // when the consumer lags.
            emitter.onNext(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            sensor.getName();
        }
    }
}
