/*
 * Shows an inter-modal journey in a RecyclerView, with one row for each leg or address point.
 * setInterModalJourneyData copies the legs into the adapter's list. getItemViewType maps each leg
 * class to a number, onCreateViewHolder turns that number into a layout and holder, and
 * onBindViewHolder casts the leg back and binds it. setPublicTransitDeparturesInfo and
 * startRefreshDepartTimeCountDown rebind only the public-transit rows after their departure data
 * changes. Row taps go out through Callback. The public-transit holder is an inner class because
 * it reads the neighbouring leg from the shared list to build its direction text.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.analytics.Analytics
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.sdk.exactPriceNumber
import com.cyletec.core.common.extensions.sdk.providerName
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.widget.ServiceNameView
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.intermodal.InterModalAddressPoint
import com.cyletec.sojotravel.data.model.intermodal.InterModalChangeLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalDrivingLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalPublicTransitLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalWalkingLeg
import com.cyletec.sojotravel.data.model.intermodal.LegType
import com.cyletec.sojotravel.data.model.intermodal.UpComingDeparturesInformation
import com.cyletec.sojotravel.extensions.vibesdk.getTripId
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.sojotravel.feature.widget.impls.DrivingProviderView
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toDefLowercase
import com.cyletec.utils.extensions.vibesdk.getDuration
import com.cyletec.utils.extensions.vibesdk.getMotName
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.maps.model.LatLng

class InterModalJourneyDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions are indexes into this list. It is replaced only by
     * setInterModalJourneyData. setPublicTransitDeparturesInfo writes single entries, and the legs
     * in it are mutated in place.
     */
    private val interModalJourney = arrayListOf<InterModalLeg>()
    /**
     * Each bindData call receives the callback value current at bind time, and its click lambdas
     * keep that value. Assigning a new callback therefore reaches rows only after they are bound
     * again. While it is null, every tap is ignored.
     */
    var callback: Callback? = null

    override fun getItemCount(): Int {
        return interModalJourney.size
    }

    /**
     * A new InterModalLeg subtype throws IllegalArgumentException until it gets a type here. These numbers must match the branches in onCreateViewHolder and the constants in the
     * companion object.
     */
    override fun getItemViewType(position: Int): Int {
        return when (interModalJourney[position]) {
            is InterModalDrivingLeg -> 1
            is InterModalPublicTransitLeg -> 2
            is InterModalWalkingLeg -> 3
            is InterModalChangeLeg -> 4
            is InterModalAddressPoint -> 5
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The casts are safe only because getItemViewType and onCreateViewHolder pair each holder
     * class with exactly one leg class. The when has no else branch, so an unmatched holder is
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val interModalLeg = interModalJourney[position]
        when (holder) {
            is InterModalDrivingViewHolder -> holder.bindData(interModalLeg as InterModalDrivingLeg)
            is InterModalPublicTransitViewHolder -> holder.bindData(interModalLeg as InterModalPublicTransitLeg, position, callback)
            is InterModalWalkingLegViewHolder -> holder.bindData(interModalLeg as InterModalWalkingLeg, callback)
            is InterModalAddressPointViewHolder -> holder.bindData(interModalLeg as InterModalAddressPoint)
            is InterModalChangeLegViewHolder -> holder.bindData(interModalLeg as InterModalChangeLeg, callback)
        }
    }

    /**
     * Each number matches the one getItemViewType returns for a leg class. Type 5 and any unknown
     * number fall to the address-point holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> InterModalDrivingViewHolder(parent.inflateChild(R.layout.item_intermodal_driving_leg))
            2 -> InterModalPublicTransitViewHolder(parent.inflateChild(R.layout.item_intermodal_public_leg))
            3 -> InterModalWalkingLegViewHolder(parent.inflateChild(R.layout.item_intermodal_walking_leg))
            // Change rows inflate the walking-leg layout as well. InterModalChangeLegViewHolder
            // only attaches a click listener, so these rows show that layout's own content.
            4 -> InterModalChangeLegViewHolder(parent.inflateChild(R.layout.item_intermodal_walking_leg))
            else -> InterModalAddressPointViewHolder(parent.inflateChild(R.layout.item_inter_modal_address_point))
        }
    }

    /**
     * The legs are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. The leg objects themselves are shared. notifyDataSetChanged then
     * rebinds every row.
     */
    fun setInterModalJourneyData(interModalJourney: List<InterModalLeg>) {
        this.interModalJourney.clear()
        this.interModalJourney.addAll(interModalJourney)
        notifyDataSetChanged()
    }

    /**
     * Merges fresh departure data into the one public-transit row whose leg id matches. The update
     * is silently dropped when no such row exists, for example after the journey was replaced. If
     * two rows share an id, only the first is updated.
     */
    fun setPublicTransitDeparturesInfo(departuresInfo: UpComingDeparturesInformation) {
        val index = interModalJourney.indexOfFirst { it is InterModalPublicTransitLeg && it.leg.id == departuresInfo.legId }
        if (index == -1) return

        val legToUpdate = interModalJourney[index] as InterModalPublicTransitLeg
        // updateNewData changes the existing leg object, so the write on the next line stores the
        // same reference again. notifyItemChanged is what makes the row rebind and show the new
        // data.
        legToUpdate.updateNewData(departuresInfo)
        interModalJourney[index] = legToUpdate
        notifyItemChanged(index)
    }

    /**
     * Rebinds each public-transit row that has at least one top departure. Rebinding rebuilds its
     * departure views through bindData. Rows whose topDepartures is null or empty are skipped, and
     * other leg types are never touched.
     */
    fun startRefreshDepartTimeCountDown() {
        val transactionItems = interModalJourney.filterIsInstance<InterModalPublicTransitLeg>().filter { !it.topDepartures.isNullOrEmpty() }
        for (publicJourney in transactionItems) {
            // The position is looked up again in the adapter's list, so the rebound row is the one
            // at the leg's current index.
            val publicJourneyIndex = interModalJourney.indexOf(publicJourney)
            notifyItemChanged(publicJourneyIndex)
        }
    }

    class InterModalDrivingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills one driving row: pickup and drop-off names, service colour, duration and distance
         * text, the provider view, and the start or end marker.
         */
        fun bindData(drivingLeg: InterModalDrivingLeg) {
            val leg = drivingLeg.leg

            itemView.findViewById<TextView>(R.id.tv_pickup_point).text = leg.departurePoi.name
            itemView.findViewById<TextView>(R.id.tv_drop_off_point).text = leg.arrivalPoi.name
            itemView.findViewById<View>(R.id.view_driving_leg).background =
                drivingLeg.getLegServiceColor(itemView.context, leg)

            // A leg without a distance is passed as 0 rather than null.
            itemView.findViewById<TextView>(R.id.tv_driving_info).text = drivingLeg.getLegDetailInfo(itemView.context, leg.getDuration(), leg.distance ?: 0)

            // The lambda given to the provider view sends an analytics event with the provider
            // name, or an empty string when the name is null, and the exact price.
            itemView.findViewById<DrivingProviderView>(R.id.view_provider_info)
                .bind(leg) {
                    Analytics
                        .withTracker(Analytics.ETracker.VIBE)
                        .trackEvent("tapped_taxi_booking_jdv", values = mapOf("taxi_provider" to (leg.providerName ?: ""), "taxi_price" to leg.exactPriceNumber))
                }

            val drawablePoint = drivingLeg.getDrawablePoint(itemView.context, drivingLeg.leg)
            // A DEPARTURE_LEG pair shows the start marker with the pair's drawable, and an
            // ARRIVAL_LEG pair shows the end marker. Any other type, or a null pair from
            // getDrawablePoint, hides both markers.
            when (drawablePoint?.first) {
                LegType.DEPARTURE_LEG -> {
                    itemView.findViewById<View>(R.id.view_start_drawable).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.view_start_drawable).background = drawablePoint?.second
                }
                LegType.ARRIVAL_LEG -> {
                    itemView.findViewById<View>(R.id.view_end_drawable).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.view_end_drawable).background = drawablePoint?.second
                }
                else -> {
                    itemView.findViewById<View>(R.id.view_start_drawable).visibility = View.GONE
                    itemView.findViewById<View>(R.id.view_end_drawable).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Declared inner so that getDirectionInstruction can read the adapter's interModalJourney.
     */
    inner class InterModalPublicTransitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(publicLeg: InterModalPublicTransitLeg, position: Int, callback: Callback?) {
            val leg = publicLeg.leg
            val context = itemView.context

            val publicLegDetail = itemView.findViewById<ConstraintLayout>(R.id.cl_public_leg_detail)
            // A tap on the leg details reports the leg and the trip id of the first top departure.
            // The trip id is null while no departures are loaded.
            publicLegDetail.setThrottleClickListener {
                callback?.onTripClicked(
                    leg,
                    publicLeg.topDepartures?.firstOrNull()?.getTripId()
                )
            }

            itemView.findViewById<TextView>(R.id.tv_departure_point).text = leg.departurePoi.name
            itemView.findViewById<TextView>(R.id.tv_arrive_point).text = leg.arrivalPoi.name
            itemView.findViewById<View>(R.id.view_public_leg).background =
                publicLeg.getLegServiceColor(
                    itemView.context,
                    leg
                )
            itemView.findViewById<TextView>(R.id.tv_more_departure).text =
                context.getString(
                    R.string.general_more_departures
                ).toDefLowercase()
            // Works the same way as the driving row's marker logic, but uses the public layout's
            // start and end views.
            val drawablePoint = publicLeg.getDrawablePoint(itemView.context, leg)
            when (drawablePoint?.first) {
                LegType.DEPARTURE_LEG -> {
                    itemView.findViewById<View>(R.id.view_start_drawable_public).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.view_start_drawable_public).background =
                        drawablePoint?.second
                }
                LegType.ARRIVAL_LEG -> {
                    itemView.findViewById<View>(R.id.view_end_drawable_public).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.view_end_drawable_public).background =
                        drawablePoint?.second
                }
                else -> {
                    itemView.findViewById<View>(R.id.view_start_drawable_public).visibility = View.GONE
                    itemView.findViewById<View>(R.id.view_end_drawable_public).visibility = View.GONE
                }
            }

            val topDepartures = publicLeg.topDepartures
            // The container is emptied before adding views, also for a leg without departures yet,
            // because a recycled holder still has the departure views of its previous leg.
            itemView.findViewById<LinearLayout>(R.id.ll_departure_container).apply {
                removeAllViews()
                topDepartures?.forEach {
                    addView(generateDepartureItemView(it))
                }
            }

            // The stop count is the number of transit sections, or 0 when transitDetails or
            // sections is null. With 3 sections the text reads "3 " followed by the general_stops
            // string and then the formatted leg duration in parentheses.
            itemView.findViewById<TextView>(R.id.tv_intermediate_stop_info).text =
                buildString {
                    append("${leg.transitDetails?.sections?.size ?: 0} ${context.getString(R.string.general_stops)}")
                    append(" (${leg.getDuration().formatDuration()})")
                }

            val serviceNames = publicLeg.serviceNames

            itemView.findViewById<FlexboxLayout>(R.id.lb_more_departure_service_container).apply {
                // The first child stays; only previously added service names are replaced
                removeViewsInLayout(1, childCount - 1)
                serviceNames?.forEach {
                    addView(generateDepartureServiceNameView(it))
                }
            }

            // The more-departures block and its divider are shown only when moreDepartures has
            // items and isTheSameDepartureItems reports false. Otherwise both are gone.
            val isShowMoreDepartures = !publicLeg.moreDepartures.isNullOrEmpty() && !publicLeg.isTheSameDepartureItems()
            itemView.findViewById<ConstraintLayout>(R.id.cl_more_departures).visibility = if (isShowMoreDepartures) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.view_divider_more_depart).visibility = if (isShowMoreDepartures) View.VISIBLE else View.GONE
            // The click listener is set on every bind, even when the block is hidden. The callback
            // fires only if moreDepartures is not null. The direction text is built at tap time
            // from the position passed to the last bind.
            itemView.findViewById<FlexboxLayout>(R.id.lb_more_departure_service_container).setThrottleClickListener {
                val moreDepartureItems = publicLeg.moreDepartures
                if (moreDepartureItems != null) {
                    callback?.onMoreDepartureClicked(
                        departures = moreDepartureItems,
                        leg = publicLeg.leg,
                        directionInstruction = getDirectionInstruction(publicLeg, position)
                    )
                }
            }
        }

        /**
         * Each departure becomes a new DepartureOverviewView. It is built from a StationDeparture
         * wrapper around the departure, converted with DepartureDataHolder.fromDeparture.
         */
        private fun generateDepartureItemView(departure: Departure): View {
            return DepartureOverviewView(itemView.context).apply {
                bind(
                    DepartureDataHolder.fromDeparture(
                        getToSimpleStationDeparture(departure)
                    )
                )
            }
        }

        /**
         * Builds one chip for the flexbox with wrap-content width and the journey service icon
         * height. Its right and bottom margins keep a gap between chips as they wrap.
         */
        private fun generateDepartureServiceNameView(holder: ServiceNameDataHolder): View {
            return ServiceNameView(itemView.context).apply {
                layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        R.dimen.journey_service_icon_size.dpToPx().toInt()
                    ).apply {
                        setMargins(0, 0, R.dimen.dp_4.dpToPx().toInt(), R.dimen.dp_4.dpToPx().toInt())
                    }

                setData(holder)
            }
        }

        private fun getToSimpleStationDeparture(departure: Departure) =
            StationDeparture(false, departure)

        /**
         * The instruction template depends on the row just before this one. At position 0 there is
         * no earlier row, so getOrNull returns null. A null or change row gives the first-card
         * text with transit mode and arrival stop. A walking row gives the walking variant, which
         * also names the departure stop. A public-transit row gives the middle-card text, which
         * starts from that leg's arrival stop. Driving rows and address points fall through to the
         * first-card text.
         */
        fun getDirectionInstruction(publicLeg: InterModalPublicTransitLeg, position: Int): String {
            return when (interModalJourney.getOrNull(position - 1)) {
                is InterModalChangeLeg, null -> {
                    itemView.context.getString(
                        R.string.assistance_first_card,
                        publicLeg.leg.transitMode.getMotName(),
                        publicLeg.leg.arrivalPoi.name
                    )
                }
                is InterModalWalkingLeg -> {
                    itemView.context.getString(
                        R.string.assistance_first_card_with_walking,
                        publicLeg.leg.departurePoi.name,
                        publicLeg.leg.transitMode.getMotName(),
                        publicLeg.leg.arrivalPoi.name
                    )
                }
                is InterModalPublicTransitLeg -> {
                    // The cast cannot fail, because this branch is entered only when the same
                    // getOrNull call returned an InterModalPublicTransitLeg.
                    val previousLeg = interModalJourney.getOrNull(position - 1) as InterModalPublicTransitLeg
                    itemView.context.getString(
                        R.string.assistance_middle_card_instruction,
                        previousLeg.leg.arrivalPoi.name,
                        publicLeg.leg.transitMode.getMotName(),
                        publicLeg.leg.departurePoi.name, publicLeg.leg.arrivalPoi.name
                    )
                }
                else -> {
                    itemView.context.getString(
                        R.string.assistance_first_card,
                        publicLeg.leg.transitMode.getMotName(),
                        publicLeg.leg.arrivalPoi.name
                    )
                }
            }
        }
    }

    class InterModalWalkingLegViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * A tap anywhere on the row reports the walking leg. The description is built from the
         * leg's duration and its distance, and the distance is passed through even when null,
         * unlike in the driving row.
         */
        fun bindData(
            walkingLeg: InterModalWalkingLeg,
            callback: Callback?
        ) {
            val leg = walkingLeg.leg
            itemView.setOnClickListener {
                callback?.onWalkingLegClicked(leg)
            }

            itemView.findViewById<TextView>(R.id.tv_leg_description)
                .text = walkingLeg.getLegDetailInfo(itemView.context, leg.getDuration(), leg.distance)
        }
    }

    class InterModalChangeLegViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Binds no text. The whole row only forwards the change location to the callback when
         * tapped.
         */
        fun bindData(changeLeg: InterModalChangeLeg, callback: Callback?) {
            itemView.setOnClickListener {
                callback?.onChangeLegClicked(changeLeg.location)
            }
        }
    }

    private class InterModalAddressPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * At most one of the two icons is visible. The departure icon shows only for DEPARTURE_LEG
         * and the arrival icon only for ARRIVAL_LEG, so any other legType hides both.
         */
        fun bindData(addressPoint: InterModalAddressPoint) {
            itemView.findViewById<TextView>(R.id.tv_address_point).text = addressPoint.address
            itemView.findViewById<View>(R.id.iv_departure_point_icon).visibility = if (addressPoint.legType == LegType.DEPARTURE_LEG) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.iv_arrival_point_icon).visibility = if (addressPoint.legType == LegType.ARRIVAL_LEG) View.VISIBLE else View.GONE
        }
    }

    /**
     * Implemented by the screen hosting the list. Each method matches one kind of tap: the
     * more-departures chips, a walking row, the public leg details, and a change row.
     */
    interface Callback {
        fun onMoreDepartureClicked(departures: List<Departure>, leg: VibeLeg, directionInstruction: String)
        fun onWalkingLegClicked(leg: VibeLeg)
        fun onTripClicked(leg: VibeLeg, tripId: String?)
        fun onChangeLegClicked(location: LatLng)
    }

    companion object {
        private const val INTER_MODAL_DRIVING_TYPE = 1
        private const val INTER_MODAL_PUBLIC_TYPE = 2
        private const val INTER_MODAL_WALKING_TYPE = 3
        private const val INTER_MODAL_CHANGE_TYPE = 4
        private const val INTER_MODAL_ADDRESS_TYPE = 5
    }
}
