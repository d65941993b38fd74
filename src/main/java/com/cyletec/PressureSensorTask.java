/*
 * Stores samples from a PressureSampleSource through SensorDao while this stateful data source,
 * registered as "pressure", is enabled. onEnable and onDisable bracket one subscription. A missing
 * sensor or any stream error is reported through reportError instead of being thrown.
 */
package com.cyletec;

import android.content.Context;

import com.cyletec.sensing.persistence.room.SampleDao;
import com.cyletec.sensing.persistence.room.SensorDao;

public class PressureSensorTask extends StatefulDataSource {

    private final PressureSampleSource sensorAvailability;
    private final SensorDao pressureDao;
    /**
     * Holds the live insert subscription; clear() disposes it but keeps the container usable for
     * the next onEnable.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PressureSensorTask(PressureSampleSource sensorAvailability, SensorDao pressureDao, SampleDao sampleDao) {
        super("pressure", sampleDao);
        this.sensorAvailability = sensorAvailability;
        this.pressureDao = pressureDao;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports an error as a side effect whenever the sensor is missing.
        if (sensorAvailability.hasSensor())
            return true;

        reportError("unavailable");
        return false;
    }

    @Override
    protected void onEnable() {
        // Each sample becomes one insert Completable on the io scheduler; flatMapCompletable may
        // run inserts concurrently, and the first error ends the stream and goes to handleError.
        // Calling onEnable twice without onDisable adds a second subscription.
        if (sensorAvailability.hasSensor())
            disposables.add(sensorAvailability.getSamples()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMapCompletable(pressureDao::insert)
                    .subscribe(() -> { }, this::handleError));
        else
            reportError("unavailable");
    }

    @Override
    protected void onDisable() {
        disposables.clear();
    }

    private void handleError(Throwable throwable) throws Exception {
        // toString() gives the throwable's class name followed by its message, if any.
        reportError(String.valueOf(throwable));
    }
}
