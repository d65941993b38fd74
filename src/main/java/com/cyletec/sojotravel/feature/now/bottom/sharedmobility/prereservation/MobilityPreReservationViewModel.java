/*
 * Holds the inputs of a shared-mobility pre-reservation screen as plain fields with getters and
 * setters: the station, start and end times, the tariff category and an optional walking time. It
 * also exposes two one-shot Boolean events as read-only LiveData. backToHereAndNow signals the
 * screen to return by posting true on shouldBackToHN.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.utils.extensions.common.LiveDataKt;

import java.util.Date;

/**
 * Pre-reservation view model.
 */

public final class MobilityPreReservationViewModel extends BaseViewModel {
    // Parameters
    public MobilityStation station;
    public Date startTime;
    public Date endTime;
    public TariffCategory category;
    /**
     * Null means no walking time has been set. The getter hands back null as is.
     */
    @Nullable private Long walkingTime;

    // Private Members
    private final LiveData<Boolean> shouldBackToHN = new SingleLiveEvent<>();
    /**
     * Typed as read-only LiveData so observers cannot write to it. Writers go through
     * LiveDataKt.asMutable.
     */
    private final LiveData<Boolean> displayDialog = new SingleLiveEvent<>();

    public final LiveData<Boolean> getShouldBackToHN(){
        return shouldBackToHN;
    }

    public final void backToHereAndNow(){
        // If asMutable gives null, the event is dropped without error. postValue lets this be
        // called off the main thread and delivers the value to observers later on the main thread.
        MutableLiveData<Boolean> mutable = LiveDataKt.asMutable(shouldBackToHN);
        if (mutable != null) {
            mutable.postValue(true);
        }
    }

    public final MobilityStation getStation() {
        return station;
    }

    public final void setStation(MobilityStation station) {
        this.station = station;
    }

    public final Date getStartTime() {
        return startTime;
    }

    public final void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public final Date getEndTime() {
        return endTime;
    }

    public final void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public final TariffCategory getCategory() {
        return category;
    }

    public final void setCategory(TariffCategory category) {
        this.category = category;
    }

    public final LiveData<Boolean> getDisplayDialog() {
        return displayDialog;
    }

    @Nullable public final Long getWalkingTime() {
        return walkingTime;
    }

    public final void setWalkingTime(@Nullable Long walkingTime) {
        this.walkingTime = walkingTime;
    }
}
