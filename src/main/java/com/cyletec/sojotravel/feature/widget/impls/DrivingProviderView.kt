/*
 * Shows a driving provider's logo and exact price for a journey leg, and books a ride when tapped.
 * bind picks a booking action from the operator name through ProviderBookingType. A tap either
 * opens a booking URL built from the leg's coordinates and departure time, or dials a phone
 * number. The caller's callback runs after either action.
 */
package com.cyletec.sojotravel.feature.widget.impls

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyletec.core.common.extensions.sdk.exactPriceString
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.isAfterNow
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.bumptech.glide.Glide

class DrivingProviderView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        // The layout is attached to this view here, so bind's findViewById lookups depend on this
        // running first.
        inflateChild(R.layout.layout_driving_provider, true)
    }

    /**
     * Appends "?" straight after bookingUrl, so the query is only well-formed when the base URL
     * has no query of its own; the coordinates come from the departure and arrival POIs.
     */
    private fun buildBookingUrl(bookingUrl: String, leg: VibeLeg): String {
        val departureTimestamp = leg.departureTimestamp
        return buildString {
            append(bookingUrl)
            append("?source=")
            append("YOUR_SOURCE_ID")
            append("&origin_lat=")
            append(leg.departurePoi.lat)
            append("&origin_lon=")
            append(leg.departurePoi.lon)
            append("&destination_lat=")
            append(leg.arrivalPoi.lat)
            append("&destination_lon=")
            append(leg.arrivalPoi.lon)
            append("&vehicle_type=")
            append("taxi")
            append("&driver_note=")
            append("please%20wait%20for%205%20minutes")
            // only set a pickup time when departure is more than 15 minutes away
            if (isAfterNow(departureTimestamp, 15 * 60 * 1000L)) {
                append("&pu_time=")
                append(leg.departureTimestamp)
            }
        }
    }

    /**
     * Open a deep link URL with external app. If there is no app installed that can handle this
     * URL then nothing happens.
     */
    private fun openDeepLink(bookingUrl: String, leg: VibeLeg) {
        val url = buildBookingUrl(bookingUrl, leg)
        Intent(Intent.ACTION_VIEW)
            .apply {
                data = Uri.parse(url)
                // required to be able to start activity outside an activity context
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.takeIf {
                // takeIf yields null when no app can handle the intent, so startActivity is
                // skipped rather than throwing ActivityNotFoundException.
                it.resolveActivity(context.packageManager) != null
            }?.let(context::startActivity)
    }

    fun bind(leg: VibeLeg, onClicked: () -> Unit) {
        findViewById<ImageView>(R.id.iv_provider_logo).apply {
            // If any link in this chain is null, Glide is not called and the ImageView keeps
            // whatever image it already had.
            leg.sharedMobilityDetails
                ?.mobilityService
                ?.icon
                ?.let {
                    Glide.with(this@DrivingProviderView.context)
                        .load(it)
                        .into(this)
                }
        }
        findViewById<TextView>(R.id.tv_pricing).text = leg.exactPriceString

        val providerName =
            leg.sharedMobilityDetails?.mobilityService?.operator?.name.orEmpty()
        val bookingAction = ProviderBookingType.fromProviderName(providerName).bookingAction
        // The action is chosen once per bind; each tap runs it and then calls onClicked, whether
        // or not a deep link actually opened.
        setThrottleClickListener {
            when (bookingAction) {
                is BookingAction.BookingDeepLinkAction -> openDeepLink(bookingAction.url, leg)
                is BookingAction.BookingPhoneCallAction -> context.callPhone(bookingAction.phone)
            }
            onClicked.invoke()
        }
    }

    enum class ProviderBookingType(
        private val providerName: String,
        val bookingAction: BookingAction
    ) {
        CURB(
            "CURB",
            BookingAction.BookingDeepLinkAction("http://gocurb-com.app.link/book")
        ),
        DEFAULT(
            "default",
            BookingAction.BookingPhoneCallAction("+65 6555 8888")
        );

        companion object {
            /**
             * Matching ignores case, so "curb" or "Curb" gives CURB; any unmatched name gives
             * DEFAULT.
             */
            fun fromProviderName(provider: String): ProviderBookingType =
                values().find {
                    it.providerName.equals(
                        provider,
                        ignoreCase = true
                    )
                } ?: DEFAULT
        }
    }

    /**
     * Sealed, so the when in bind covers both subclasses without an else branch.
     */
    sealed class BookingAction {
        data class BookingDeepLinkAction(val url: String) : BookingAction()
        data class BookingPhoneCallAction(val phone: String) : BookingAction()
    }
}
