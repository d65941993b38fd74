/*
 * Exercises the pressure path against Robolectric's sensor manager and an in-memory Room database.
 * One test drives a PressureSensorTask from a barometer event down to a stored PressureSample.
 * Three tests check that SensorMonitor.flushSensor still completes in awkward timings: when the
 * flush callback arrives before flush returns, when the listener has already been unregistered,
 * and when another subscription is added while a flush is waiting. JUnit builds a new instance per
 * test, so each test gets a fresh database, which is closed after it. A shared waitFor helper
 * polls for results, since the monitors do their work asynchronously.
 */
package com.cyletec.sensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.room.Room;

import com.cyletec.PressureSample;
import com.cyletec.PressureSampleSource;
import com.cyletec.PressureSensorTask;
import com.cyletec.SensorMonitor;
import com.cyletec.sensing.persistence.room.SensingDatabase;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The device's barometer is Robolectric's sensor manager; the project's pressure monitor records into the sensing database. */
@RunWith(RobolectricTestRunner.class)
public class PressureSensingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * In-memory, so each test starts with empty tables; main-thread queries are allowed because
     * the tests read the DAOs with blocking calls on the test thread.
     */
    private final SensingDatabase database = Room.inMemoryDatabaseBuilder(context, SensingDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        database.close();
    }

    /**
     * Polls the condition up to 100 times, 50 ms apart, so it waits at most about 5 s; the final
     * assert makes a timeout fail the test instead of letting it go on with the condition still
     * false.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void barometerReadingIsRecordedAsPressureSample() throws Exception {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final ShadowSensorManager device = Shadows.shadowOf(sensorManager);
        final Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        device.addSensor(barometer);

        final PressureSensorTask monitor = new PressureSensorTask(
                new PressureSampleSource(new SensorMonitor(sensorManager)),
                database.getStepDao(),
                database.getMonitorStateDao());
        // Registration happens asynchronously, so the test waits until the monitor's listener
        // shows up in the shadow before sending the event; an event sent earlier would reach no
        // listener.
        monitor.start(context);
        monitor.enable();
        waitFor(() -> !device.getListeners().isEmpty());

        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(barometer)
                .setValues(new float[]{1013.256f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build());

        // The sample is written asynchronously; markUploaded returning 1 shows that exactly one
        // row exists and marks it, and getUnuploaded then reads the marked row back.
        waitFor(() -> database.getStepDao().markUploaded(10, Long.MAX_VALUE).blockingGet() == 1);
        final List<PressureSample> samples = database.getStepDao().getUnuploaded().blockingGet();
        // The reading is stored as an integer in hundredths: 1013.256 × 100 = 101325.6, which is
        // stored as 101326.
        assertEquals(101326, samples.get(0).getPressure());
        monitor.stop();
    }

    /** A sensor manager with one barometer, whose flush reports completion before it returns. */
    private static final class PromptFlushSensorManager extends SensorManager {
        final Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);

        /**
         * getDefaultSensor answers this barometer for every type, and registerListener accepts a
         * listener without keeping it, so only flush below calls back into the monitor.
         */
        @Override public Sensor getDefaultSensor(int type) { return barometer; }
        @Override public boolean registerListener(SensorEventListener l, Sensor s, int period, int latency) { return true; }
        @Override public void unregisterListener(SensorEventListener l, Sensor s) { }
        /**
         * Calls onFlushCompleted synchronously, before flush returns, to reproduce a device that
         * reports completion early; the cast requires the monitor's listener to be a
         * SensorEventListener2 and would throw ClassCastException otherwise.
         */
        @Override public boolean flush(SensorEventListener l) {
            ((SensorEventListener2) l).onFlushCompleted(barometer);
            return true;
        }
        /**
         * The protected Impl methods from here on are abstract in SensorManager and are only
         * stubbed so the class can be instantiated; the public overrides above never reach them.
         */
        @Override protected List<Sensor> getFullSensorList() { return java.util.Collections.singletonList(barometer); }
        @Override protected List<Sensor> getFullDynamicSensorList() { return java.util.Collections.emptyList(); }
        @Override protected void unregisterListenerImpl(SensorEventListener l, Sensor s) { }
        @Override protected boolean registerListenerImpl(SensorEventListener l, Sensor s, int delay, android.os.Handler h, int latency, int flags) { return true; }
        @Override protected boolean flushImpl(SensorEventListener l) { return true; }
        @Override protected android.hardware.SensorDirectChannel createDirectChannelImpl(android.os.MemoryFile m, android.hardware.HardwareBuffer b) { return null; }
        @Override protected void destroyDirectChannelImpl(android.hardware.SensorDirectChannel c) { }
        @Override protected int configureDirectChannelImpl(android.hardware.SensorDirectChannel c, Sensor s, int rate) { return 0; }
        @Override protected void registerDynamicSensorCallbackImpl(DynamicSensorCallback c, android.os.Handler h) { }
        @Override protected void unregisterDynamicSensorCallbackImpl(DynamicSensorCallback c) { }
        @Override protected boolean requestTriggerSensorImpl(android.hardware.TriggerEventListener l, Sensor s) { return false; }
        @Override protected boolean cancelTriggerSensorImpl(android.hardware.TriggerEventListener l, Sensor s, boolean disable) { return false; }
        @Override protected boolean initDataInjectionImpl(boolean enable, int mode) { return false; }
        @Override protected boolean injectSensorDataImpl(Sensor s, float[] values, int accuracy, long timestamp) { return false; }
        @Override protected boolean setOperationParameterImpl(android.hardware.SensorAdditionalInfo p) { return false; }
    }

    @Test
    public void flushCompletesWhenTheCallbackArrivesBeforeFlushReturns() {
        final SensorMonitor sensors = new SensorMonitor(new PromptFlushSensorManager());
        // The subscription stays open during the flush, so the monitor has a registered listener
        // for the pressure sensor.
        final Disposable observing = sensors.observeSensor(Sensor.TYPE_PRESSURE, 0, 0).subscribe();

        // blockingAwait returns false if 5 s pass without completion, so a flush that misses the
        // early callback fails the assert instead of hanging; subscribeOn keeps the flush off the
        // test thread.
        assertTrue(sensors.flushSensor(Sensor.TYPE_PRESSURE).subscribeOn(Schedulers.io())
                .blockingAwait(5, TimeUnit.SECONDS));
        observing.dispose();
    }

    @Test
    public void flushCompletesWhenTheListenerIsNoLongerRegistered() {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Shadows.shadowOf(sensorManager).addSensor(barometer);
        final SensorMonitor sensors = new SensorMonitor(sensorManager);
        final Disposable observing = sensors.observeSensor(Sensor.TYPE_PRESSURE, 0, 0).subscribe();
        // the subscription's disposal on another thread has unregistered its listener, not yet dropped it
        for (SensorEventListener listener : Shadows.shadowOf(sensorManager).getListeners()) {
            // The monitor's subscription stays alive while the sensor manager no longer holds its
            // listener, so the flush must complete without a callback from that listener.
            sensorManager.unregisterListener(listener, barometer);
        }

        assertTrue(sensors.flushSensor(Sensor.TYPE_PRESSURE).subscribeOn(Schedulers.io())
                .blockingAwait(5, TimeUnit.SECONDS));
        observing.dispose();
    }

    @Test
    public void flushCompletesWhenASubscriptionIsAddedMeanwhile() throws Exception {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        final SensorMonitor sensors = new SensorMonitor(sensorManager);
        // Two subscriptions to the same sensor exist before the flush starts; idling the main
        // looper runs whatever work they posted there.
        final CompositeDisposable observing = new CompositeDisposable(
                sensors.observeSensor(Sensor.TYPE_PRESSURE, 0, 0).subscribe(),
                sensors.observeSensor(Sensor.TYPE_PRESSURE, 0, 0).subscribe());
        final ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        main.idle();

        final TestObserver<Void> flushing = sensors.flushSensor(Sensor.TYPE_PRESSURE).subscribeOn(Schedulers.io()).test();
        waitFor(() -> !main.isIdle()); // the first listener's flush awaits its callback
        // A third subscription added while the flush is pending must not keep the flush from
        // completing.
        observing.add(sensors.observeSensor(Sensor.TYPE_PRESSURE, 0, 0).subscribe());
        // Each poll idles the main looper so that callbacks posted there run, then checks whether
        // the flush has finished.
        waitFor(() -> {
            main.idle();
            return flushing.isTerminated();
        });

        // assertComplete also fails if the flush ended with an error rather than completing.
        flushing.assertComplete();
        observing.dispose();
    }
}
