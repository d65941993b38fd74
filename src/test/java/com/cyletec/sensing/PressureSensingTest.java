package com.cyletec.sensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import androidx.room.Room;

import com.cyletec.PressureSample;
import com.cyletec.PressureSampleSource;
import com.cyletec.PressureSensorTask;
import com.cyletec.SensorMonitor;
import com.cyletec.sensing.persistence.room.SensingDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The device's barometer is Robolectric's sensor manager; the project's pressure monitor records into the sensing database. */
@RunWith(RobolectricTestRunner.class)
public class PressureSensingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensingDatabase database = Room.inMemoryDatabaseBuilder(context, SensingDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        database.close();
    }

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
        monitor.start(context);
        monitor.enable();
        waitFor(() -> !device.getListeners().isEmpty());

        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(barometer)
                .setValues(new float[]{1013.256f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build());

        waitFor(() -> database.getStepDao().markUploaded(10, Long.MAX_VALUE).blockingGet() == 1);
        final List<PressureSample> samples = database.getStepDao().getUnuploaded().blockingGet();
        assertEquals(101326, samples.get(0).getPressure());
        monitor.stop();
    }
}
