/*
 * Keeps the map location of a long-click drop pin and exposes it as LiveData. A location is
 * published only when the zoom level of that long click reaches the configured minimum. Lower
 * zooms just record the zoom level and leave the last published pin in place.
 */
package com.cyletec.map.layer.droppin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.config.DropPinConfig;
import com.google.android.gms.maps.model.LatLng;

public final class DropPinViewModel extends BaseViewModel {
    private final DropPinConfig dropPinConfig;
    private float zoomLevel;
    private final MutableLiveData<LatLng> _location = new MutableLiveData<>();
    /**
     * Read-only view of _location given to observers, so only this class can post new pins.
     */
    private final LiveData<LatLng> droppedPinLocation = _location;

    public DropPinViewModel(DropPinConfig dropPinConfig) {
        this.dropPinConfig = dropPinConfig;
    }

    private final boolean getShouldShowDropPinMarker() {
        // The bound is inclusive. With a minimum of 15, zoom 15.0 shows the pin and 14.9 does not.
        return this.zoomLevel >= this.dropPinConfig.getMinZoomLevel();
    }

    public final LiveData<LatLng> getDroppedPinLocation() {
        return this.droppedPinLocation;
    }

    public final void updateLongClickLocation(LatLng location, float zoomLevel) {
        this.zoomLevel = zoomLevel;
        if (getShouldShowDropPinMarker()) {
            // postValue hands the value to the main thread, so this may be called from any thread.
            // If several posts arrive before delivery, observers may see only the last one.
            this._location.postValue(location);
        }
    }
}
