/*
 * Holds the time filter chosen in a time-filter dialog and publishes it through two LiveData
 * values: the whole filter, and whether it is a departure time. The selection starts as a
 * departure at the current time. Handlers mostly edit the filter in place. Only updateTimeFilter,
 * also reached from onButtonNowClicked, posts the whole filter, while the arrival and departure
 * handlers post only the flag.
 */
package com.cyletec.jp.ui.results.journeys.timefilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.jp.data.model.TimeFilter;
import com.cyletec.utils.extensions.common.LiveDataKt;

public final class TimeFilterDialogViewModel extends BaseViewModel {

    private TimeFilter timeFilterSelected = new TimeFilter(true, System.currentTimeMillis());
    private final LiveData<Boolean> isDeparting = new MutableLiveData<>(true);
    private final LiveData<TimeFilter> timeFilterObservable = new MutableLiveData<>();

    public final LiveData<TimeFilter> getTimeFilterObservable() {
        return timeFilterObservable;
    }

    public final LiveData<Boolean> isDeparting() {
        return isDeparting;
    }


    public final TimeFilter getTimeFilterSelected() {
        return timeFilterSelected;
    }

    public final void setTimeFilterSelected(@NonNull TimeFilter timeFilterSelected) {
        this.timeFilterSelected = timeFilterSelected;
    }

    public final void updateFinalTimestamp(long timeStamp) {
        // Changes the timestamp in place and posts nothing, so observers of the filter see it only
        // after the next updateTimeFilter.
        timeFilterSelected.setTimestamp(timeStamp);
    }

    public final void onButtonNowClicked() {
        timeFilterSelected.setTimestamp(System.currentTimeMillis());
        updateTimeFilter(timeFilterSelected);
    }

    public final void onTextArrivalClicked() {
        timeFilterSelected.setDeparture(false);
        // postValue delivers on the main thread later, so observers get the flag after the
        // in-place change to the filter.
        MutableLiveData<Boolean> mutableLiveData = LiveDataKt.asMutable(isDeparting);
        if (mutableLiveData != null) {
            mutableLiveData.postValue(false);
        }
    }

    public final void onTextDepartureClicked() {
        timeFilterSelected.setDeparture(true);
        MutableLiveData<Boolean> mutableLiveData = LiveDataKt.asMutable(isDeparting);
        if (mutableLiveData != null) {
            mutableLiveData.postValue(true);
        }
    }

    public final void updateTimeFilter(@NonNull TimeFilter timeFilter) {
        // Keeps the given object itself, so later in-place edits by the handlers also change the
        // caller's instance.
        this.timeFilterSelected = timeFilter;
        MutableLiveData<TimeFilter> timeFilterMutable = LiveDataKt.asMutable(timeFilterObservable);
        if (timeFilterMutable != null) {
            timeFilterMutable.postValue(timeFilter);
        }

        MutableLiveData<Boolean> isDepartingMutable = LiveDataKt.asMutable(isDeparting);
        if (isDepartingMutable != null) {
            isDepartingMutable.postValue(timeFilter.isDeparture());
        }
    }
}
