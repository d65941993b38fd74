/*
 * Offers a fixed list of map destinations in a dialog; tapping a row hands that destination's
 * coordinates and zoom to the callback, and createInstance returns the dialog without showing it.
 */
package com.cyletec.map.feature.nowmap

import android.app.AlertDialog
import android.content.Context
import com.google.android.gms.maps.model.LatLng

object FlyToAlertDialog {
    /**
     * Every entry below leaves zoom at its default of 17f.
     */
    data class FlyToLocation(val name: String, val location: LatLng, val zoom: Float = 17f)
    private val flyToOptions = arrayOf(
        FlyToLocation("Zürich Office (Tier/Voi)", LatLng(47.384758, 8.492353)),
        FlyToLocation("Bern Bollwerk", LatLng(46.950030, 7.440430)),
        FlyToLocation("Bern Byte", LatLng(46.967993, 7.463702)),
        FlyToLocation("Luzern (Nextbike)", LatLng(47.050740, 8.310220)),
        FlyToLocation("Zug (Nextbike)", LatLng(47.173170, 8.514940))
    )

    fun createInstance(context: Context?, callback: (LatLng, Float) -> Unit): AlertDialog = AlertDialog.Builder(context)
        .setTitle("Where do you want to fly?")
        .setItems(flyToOptions.map { it.name }.toTypedArray()) { _, which ->
            flyToOptions[which].let { callback(it.location, it.zoom) }
        }
        .create()
}
