/*
 * Drives the bottom sheet for a dropped map pin. It hands the pin position and zoom, from its
 * arguments or later updates, to the view model and shows the address the view model resolves. The
 * get-direction button builds journey planner parameters that lead from the user's last known
 * location to a point made from the pin and its address. Without location permission, the tap
 * shows a dialog that can open app settings and sets a flag, and onResume retries once if
 * permission has since been granted. Navigation happens only when location, address, pin and the
 * converted point are all non-null; otherwise the tap does nothing.
 */
package com.cyletec.sojotravel.feature.now.bottom.droppedin

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.extensions.toDroppedInLocationPoi
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.openAppSettings
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.android.gms.maps.model.LatLng

open class DroppedInLocationFragment : BottomBaseFragment() {
    override val halfExpandedHeightResId = R.dimen.dp_200
    override val shouldAutoCollapse = false

    /**
     * Created on first access and scoped to this fragment, using the factory supplied by the base
     * class.
     */
    private val viewModel: DroppedInLocationViewModel by lazy {
        ViewModelProviders.of(this, factory).get(DroppedInLocationViewModel::class.java)
    }

    var callback: DroppedInLocationFragmentCallback? = null

    /**
     * Filled by the location observer; while it is null, the get-direction tap does nothing.
     */
    private var lastLocation: Location? = null

    /**
     * Set only when a tap found no permission, and consumed by the next onResume.
     */
    private var shouldNavigateToJourneyResult: Boolean = false

    private val hasPermission: Boolean
        get() = requireActivity().isAllPermissionGranted(PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS)

    private fun navigateToJourneyResultScreen() {
        if (hasPermission.not()) {
            showRequestPermissionDialog()
            shouldNavigateToJourneyResult = true
            return
        }
        val location = lastLocation
        val address = viewModel.address.value
        val droppedPinLocation = viewModel.droppedPinLocation
        // If any of the three is missing, the tap does nothing and nothing is shown to the user.
        if (location != null && address != null && droppedPinLocation != null) {
            val poi = droppedPinLocation.toDroppedInLocationPoi(address)
            if (poi != null) {
                // from the user's location to the pin; no time filter, full drawer, no recalculation
                val params = JourneyPlannerParams(
                    location, null, poi, null, true, false,
                    JourneyResultNavigateSources.FROM_DROPPED_IN
                )
                callback?.navigateToJourneyPlanner(params)
            }
        }
    }

    private fun showRequestPermissionDialog() {
        dialogManager.showRequestLocationConfirmDialog { _, _ ->
            context?.openAppSettings()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = container?.inflateChild(R.layout.fragment_dropped_in)

    @SuppressLint("SetTextI18n")
    override fun onObserverVMNotification() {
        viewModel.locationLiveData.observe(viewLifecycleOwner) {
            // lastLocation takes whatever successOrNull yields for each update, so it can return
            // to null after a later update.
            lastLocation = it.successOrNull()
        }
        super.onObserverVMNotification()
        viewModel.address.observe(viewLifecycleOwner) {
            val textView = requireView().findViewById<TextView>(R.id.tv_dropped_in_address)
            // The resolved address is inserted into a localized string, not shown on its own.
            textView.text = getString(R.string.dropped_in_near, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries the pending navigation once after returning from settings; the flag is cleared
        // in both branches, so a later resume does not retry again.
        if (shouldNavigateToJourneyResult && hasPermission) {
            navigateToJourneyResultScreen()
        }
        shouldNavigateToJourneyResult = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getFloat returns 0f for a missing key, so when arguments exist zoomLevel is never
        // null; the check guards against missing arguments and a missing pin.
        val zoomLevel = arguments?.getFloat(KEY_DROPPED_IN_ZOOM_LEVEL)
        val latlng = arguments?.getParcelable<LatLng>(KEY_DROPPED_IN_LOCATION)
        if (zoomLevel != null && latlng != null) {
            // Also starts the address lookup for the initial pin.
            viewModel.setDroppedPinLocation(latlng, zoomLevel)
        }
        requireView().findViewById<Button>(R.id.btn_get_direction).setOnClickListener {
            navigateToJourneyResultScreen()
        }
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // The sheet opens flush to the top with a fixed peek height, and dragging is turned off.
        behavior?.expandedOffset = 0
        behavior?.setPeekHeight(R.dimen.drawer_common_peek_height.dpToPx().toInt())
        bottomSheetStateController?.isAllowDragAction = false
    }

    /**
     * Keeps the stored zoom and starts a new address lookup for the moved pin.
     */
    fun updateDroppedPinLocation(location: LatLng) {
        viewModel.setDroppedPinLocation(location)
    }

    fun updateZoomLevel(zoomLevel: Float) {
        // Only stores the zoom; the shown address does not change until the next lookup result is
        // formatted.
        viewModel.setZoomLevel(zoomLevel)
    }

    companion object {
        private const val KEY_DROPPED_IN_LOCATION = "key_dropped_in_location"
        private const val KEY_DROPPED_IN_ZOOM_LEVEL = "key_dropped_in_zoom_level"
        /**
         * Writes under the same keys that onViewCreated reads.
         */
        fun newArgument(droppedInLocation: LatLng, zoomLevel: Float): Bundle {
            return Bundle().apply {
                putParcelable(KEY_DROPPED_IN_LOCATION, droppedInLocation)
                putFloat(KEY_DROPPED_IN_ZOOM_LEVEL, zoomLevel)
            }
        }
    }
}
