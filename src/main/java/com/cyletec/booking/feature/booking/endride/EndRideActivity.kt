/*
 * Shows the end-ride screen for the order the riding view model is monitoring, styling its image
 * and button from that order's provider info. Pressing the button ends the rental, but only with a
 * location permission. Without one, a separate screen is started for a result, and the rental is
 * ended only if it returns RESULT_OK. Results of the booking view model's endRiding drive a
 * loading dialog, then either the receipt screen or error handling that can phone provider support
 * or close this screen.
 */
package com.cyletec.booking.feature.booking.endride

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders

import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity
import com.cyletec.booking.feature.booking.riding.EndRentalError
import com.cyletec.booking.feature.booking.riding.RidingViewModel
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.getDrawableByName
import com.cyletec.utils.extensions.common.isAnyPermissionGranted
import com.cyletec.utils.impls.ApiResult

class EndRideActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {
    /**
     * Captured once in onCreate, so later changes to the monitored order do not reach it; it gives
     * error handling its order context.
     */
    private var order: UpstreamOrder? = null
    private val bookingViewModel: BookingViewModel by lazy {
        ViewModelProviders.of(this, factory).get(BookingViewModel::class.java)
    }
    private val ridingViewModel by lazy {
        ViewModelProviders.of(this, factory).get(RidingViewModel::class.java)
    }

    /**
     * Does nothing when no order is being monitored; the outcome arrives through
     * bookingViewModel.endRiding, which onObserverVMNotification observes.
     */
    private fun endRental() {
        ridingViewModel.currentMonitoringOrder?.let {
            bookingViewModel.endRental(it)
        }
    }

    private fun initEvents() {
        findViewById<AppCompatButton>(R.id.btn_end_ride).setOnClickListener { onEndRideClicked() }
    }

    internal fun onCallingPhoneClicked() {
        ridingViewModel.currentMonitoringOrder?.let { order ->
            order.providerInfo?.let { callPhone(it.support.phone) }
        }
    }

    private fun onEndRideClicked() {
        // Any one of the required location permissions is enough to proceed.
        if (isAnyPermissionGranted(PermissionManager.REQUIRED_LOCATION_PERMISSIONS)) {
            endRental()
        } else {
            // Started for a result so that onActivityResult can call endRental once this screen
            // finishes with RESULT_OK.
            navigator.startActivity(
                Intent(ACTION_SHOW_AUTHENTICATED_REQUIRED_SCREEN),
                requestCode = REQUEST_CODE_SHOW_AUTHENTICATED_REQUIRED_SCREEN
            )
        }
    }

    private fun showEndRideDetail() {
        ridingViewModel.currentMonitoringOrder?.let { order ->
            order.providerInfo?.let {
                // The image name is resolved as a drawable resource; if the provider has no
                // end-ride image, the view is left as it is.
                it.ui.endRide?.image?.let {
                    findViewById<ImageView>(R.id.iv_end_ride).setImageResource(getDrawableByName(it))
                }
                // mutate gives this button its own drawable state, so the tint does not spread to
                // other views sharing the same background.
                val btnDrawable = findViewById<AppCompatButton>(R.id.btn_end_ride).background.mutate()
                // Color.parseColor throws IllegalArgumentException if the provider color string is
                // not in a format it recognises.
                btnDrawable.setTint(Color.parseColor(it.color))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Check if the result is not OK.
        if (resultCode != Activity.RESULT_OK) return
        // Only the permission screen's request code is handled; any other request code is ignored.
        when (requestCode) {
            REQUEST_CODE_SHOW_AUTHENTICATED_REQUIRED_SCREEN -> endRental()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_endride, true)
        order = ridingViewModel.currentMonitoringOrder
        showEndRideDetail()
        initEvents()
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // On success, the first and second parts of the result pair are passed to
        // ReceiptActivity.showReceipt around a fixed true argument.
        bookingViewModel.endRiding.observe(this) { result ->
            when (result) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    Analytics.trackScreen("booking_invoice")
                    ReceiptActivity.showReceipt(
                        navigator,
                        result.data.first,
                        true,
                        result.data.second
                    )
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // The callbacks let the user phone provider support or close this screen.
                    EndRentalError.handleError(
                        order,
                        result.exception,
                        this,
                        EndRentalError.Callbacks(
                            { onCallingPhoneClicked() },
                            { finish() }
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val ACTION_SHOW_AUTHENTICATED_REQUIRED_SCREEN =
            "action_show_authenticated_required_screen"
        private const val REQUEST_CODE_SHOW_AUTHENTICATED_REQUIRED_SCREEN = 19966

        /**
         * Opens this screen with a slide-up animation.
         */
        fun start(navigator: Navigator, isNewTask: Boolean = false) {
            navigator.startActivity(
                EndRideActivity::class.java,
                animatoo = Animatoo.SlideUp()
            )
        }
    }
}
