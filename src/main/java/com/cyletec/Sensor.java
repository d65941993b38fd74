package com.cyletec;

import android.content.Context;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * A device sensor whose readings of type T are streamed while it is active; bursting asks for
 * readings at the highest rate.
 */
public interface Sensor<T> {

    Maybe<T> lastLocation();

    void setActive(boolean active);

    boolean isActive();

    boolean checkLocationAvailable(Context context);

    Observable<SensingMode> modeStream();

    void setBursting(boolean bursting);

    Flowable<T> getLocationStream();
}
