/*
 * Turns a dropped map pin into an address string published through address. setDroppedPinLocation
 * records the pin and starts a reverse-geocoding request. The result is formatted according to the
 * current zoom level, and coordinates are used when no usable text comes back. Replies for a pin
 * that has since moved are dropped.
 */
package com.cyletec.sojotravel.feature.now.bottom.droppedin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.extensions.getShortAddress
import com.cyletec.core.data.config.DropPinConfig
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.googledirection.GoogleClient
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.formatCoordinate
import com.google.android.gms.maps.model.LatLng

import dagger.Lazy

import java.util.Locale

class DroppedInLocationViewModel(
    private val googleClient: Lazy<GoogleClient>,
    private val dropPinConfig: DropPinConfig,
    val locationLiveData: LocationLiveData
) : BaseViewModel() {

    companion object {
        private val SUPPORTED_QUERY_LANGUAGES = listOf("en", "de", "it", "fr")
    }

    private val _address = MutableLiveData<String>()
    val address: LiveData<String> = _address

    private var addressResponse: GeoCodingResponse? = null

    var droppedPinLocation: LatLng? = null

    /**
     * Chooses the address format through dropPinConfig when a geocoding reply arrives; it stays
     * 1.0f until a zoom is set.
     */
    private var zoomLevel: Float = 1.0f

    /**
     * Uses the formatted short address, but falls back to the coordinate text when that address is
     * blank.
     */
    private fun droppedPinAddress(addressResponse: GeoCodingResponse, zoomLevel: Float): String {
        return addressResponse.getShortAddress(dropPinConfig.getAddressFormat(zoomLevel)).let {
            it.takeIf { droppedPinAddress -> droppedPinAddress.isNotBlank() } ?: defaultAddress
        }
    }

    /**
     * Yields "" when no pin has been set yet.
     */
    private val defaultAddress: String
        get() {
            return droppedPinLocation?.let {
                it.latitude.formatCoordinate + ", " + it.longitude.formatCoordinate
            } ?: ""
        }

    /**
     * Omitting zoomLevel keeps the previous zoom, so only the location changes the request.
     */
    fun setDroppedPinLocation(location: LatLng, zoomLevel: Float? = null) {
        this.droppedPinLocation = location
        if (zoomLevel != null) {
            this.zoomLevel = zoomLevel
        }
        fetchAddress(location)
    }

    /**
     * Triggers no new lookup; the new zoom only affects how the next reply is formatted.
     */
    fun setZoomLevel(zoomLevel: Float) {
        this.zoomLevel = zoomLevel
    }

    private fun fetchAddress(latlng: LatLng) {
        // Fall back to English when the device language is not supported by the geocoding query
        val language = Locale.getDefault()
            .language
            .takeIf { SUPPORTED_QUERY_LANGUAGES.contains(it) } ?: "en"
        val disposable = googleClient.get().reservedGeoCoding(latlng, language)
            .compose(applySingleSchedulers())
            .subscribe({
                // A response for a pin that has since moved is ignored.
                if (latlng != droppedPinLocation) return@subscribe
                addressResponse = it
                _address.postValue(droppedPinAddress(it, zoomLevel))
            }, {
                // A failure for a stale pin is ignored too, so it cannot overwrite the newer pin's
                // address.
                if (latlng != droppedPinLocation) return@subscribe
                _address.postValue(defaultAddress)
            })
        untilCleared(disposable)
    }
}
