package com.cyletec;

import android.content.Context;

import com.cyletec.sensing.persistence.room.SampleDao;
import com.cyletec.sensing.persistence.room.SensorDao;

/**
 * While enabled, inserts samples from sensorAvailability through pressureDao; the "pressure" name
 * goes to StatefulDataSource.
 */
public class PressureSensorTask extends StatefulDataSource {

    private final PressureSampleSource sensorAvailability;
    private final SensorDao pressureDao;
    private final g.a.l0.b_2 disposables8 = new g.a.l0.b_2();

    public PressureSensorTask(PressureSampleSource sensorAvailability, SensorDao pressureDao, SampleDao sampleDao) {
        super("pressure", sampleDao);
        this.sensorAvailability = sensorAvailability;
        this.pressureDao = pressureDao;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Each failed check also calls reportError("unavailable"), so checking has a side effect.
        if (sensorAvailability.hasSensor())
            return true;

        reportError("unavailable");
        return false;
    }

    @Override
    protected void onEnable() {
        // hasSensor is checked again here instead of relying on an earlier isAvailable call.
        if (sensorAvailability.hasSensor())
            disposables8.b(sensorAvailability.getSamples()
                    .b(g.a.u0.b_2.b())
                    .a(pressureDao::insert, this::handleError));
        else
            reportError("unavailable");
    }

    @Override
    protected void onDisable() {
        disposables8.a();
    }

    private void handleError(Throwable throwable) throws Exception {
    }
}
