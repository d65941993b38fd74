/*
 * A debug screen for picking and uploading a map point. Once the map is ready, every camera move
 * and idle stores the map's center in locationPoint and shows it in a text view. The toolbar
 * upload item sends that point through the view model. onObserverVMNotification turns the upload
 * result into a loading dialog and then a success or failure message. Until the map has reported a
 * camera event, locationPoint stays null and the upload item does nothing.
 */
package com.cyletec.sojotravel.feature.debug.sensing

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.asString
import com.cyletec.utils.impls.ApiResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.activity_sensing_location.*

class SensingTestLocationActivity : AuthenticatedDaggerActivity(), OnMapReadyCallback {

    // Created on first access, so the factory from the base class is read only at that moment.
    private val sensingTestLocationViewModel by lazy {
        ViewModelProvider(this, factory)[SensingTestLocationViewModel::class.java]
    }

    // Null until onMapReady stores the map; onCameraMove does nothing while it is null.
    private var googleMap: GoogleMap? = null
    // The last camera target seen, or null before any camera event; this is the value the upload
    // item sends.
    private var locationPoint: LatLng? = null

    // Takes the camera target, which is the point at the center of the map view, and writes its
    // text form to the label.
    private fun onCameraMove() {
        googleMap?.run {
            locationPoint = cameraPosition.target
            tv_location_value.text = locationPoint?.asString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensing_location)
        (supportFragmentManager.findFragmentById(R.id.map_location) as SupportMapFragment?)?.getMapAsync(this)
        tb_debug.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_upload) {
                // A tap before any camera event finds a null point and uploads nothing.
                locationPoint?.let { point ->
                    sensingTestLocationViewModel.uploadLocationPointData(point)
                }
            }
            // Returns true for every menu item, so all clicks count as handled, even those other
            // than upload.
            true
        }
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        sensingTestLocationViewModel.uploadLocationData.observe(this, Observer {
            // Loading opens the spinner; both Success and Error hide it before showing their own
            // message.
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    dialogManager.messageDialog(messageRes = R.string.sensing_test_data_screen_upload_data_success_title)
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.messageDialog(messageRes = R.string.sensing_test_data_screen_upload_data_fail_title)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        sensingTestLocationViewModel.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The my-location layer is enabled only with fine or coarse location permission, because
        // turning it on without either throws a SecurityException.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                sojoMapConfig.MAIN_STATION_LAT_LNG,
                sojoMapConfig.START_ZOOM_LEVEL
            )
        )
        // Both listeners are needed: the move listener updates the point while the map is being
        // dragged, and the idle listener records where it settles.
        googleMap.setOnCameraIdleListener { onCameraMove() }
        googleMap.setOnCameraMoveListener { onCameraMove() }
        // Stored last, so onCameraMove reads the map only after the listeners are set up.
        this.googleMap = googleMap
    }
}
