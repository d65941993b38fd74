/*
 * Builds a station departure board as a RecyclerView list that mixes banners, section headings, a
 * loading row and departure rows. displayNewData and the filterServicesName setter store their
 * inputs, then call updateDisplayDepartures, which rebuilds the flat displayedDepartures list and
 * reloads the whole list. getItemViewType maps each entry to a view type by its runtime kind or by
 * its marker value. The update...Banner methods insert or remove a single entry in place and
 * notify only that position, so they assume displayedDepartures has already been built. Clicks
 * reach the host only through listCallback.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.FromScreen
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.data.model.SmartModeNudgingBanner
import com.cyletec.jp.ui.results.journeys.list.adapter.BannerItemViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.impls.tuples.MutablePair

/**
 * The adapter holds raw state in private fields and derives displayedDepartures from it, so any
 * change to a field that should show on screen must go through a method that rebuilds or patches
 * that list.
 */
class DepartureListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listDepartures: List<StationDeparture> = mutableListOf()
    /**
     * Holds mixed entries: StationDeparture rows, String headings, true as the loading row, a
     * SmartModeNudgingBanner, and the Int values TYPE_DISRUPTION_BANNER and TYPE_PLANNED_SERVICE
     * as marker items.
     */
    private val displayedDepartures = ArrayList<Any>()
    private var suggestedDepartures: List<StationDeparture> = mutableListOf()
    private var isSuggestedLoading = false
    private var isAccessibilityModeEnabled = false
    private var arrivalName = ""
    private var hasPlannedServiceChange = false
    private var hasPermissionBanner = false
    private var hasDisruptionBanner = false
    var listCallback: ListCallback? = null

    /**
     * Filter which uses as predicate to filter incoming departures.
     * MutablePair<ServiceShortName, FilterServiceState>
     */
    var filterServicesName: List<MutablePair<ServiceNameDataHolder, Boolean>> = listOf()
        set(value) {
            // Assigning a filter triggers a full rebuild, because the filter decides which
            // departures are kept and whether the suggested section appears at all.
            field = value
            updateDisplayDepartures()
            notifyDataSetChanged()
        }

    /**
     * Replaces the departures and banner states and triggers a list reload.
     */
    fun displayNewData(
        listDepartures: List<Departure>,
        suggestedDepartures: List<Departure>,
        isSuggestedLoading: Boolean,
        arrivalName: String,
        hasPlannedServiceChange: Boolean,
        hasPermissionBanner: Boolean,
        hasDisruptionBanner: Boolean,
    ) {
        // Departures are wrapped with true when suggested and false otherwise, so later code works
        // only with StationDeparture values.
        this.listDepartures = listDepartures.map { StationDeparture(false, it) }
        this.suggestedDepartures = suggestedDepartures.map { StationDeparture(true, it) }
        this.isSuggestedLoading = isSuggestedLoading
        this.arrivalName = arrivalName
        this.hasPlannedServiceChange = hasPlannedServiceChange
        this.hasPermissionBanner = hasPermissionBanner
        this.hasDisruptionBanner = hasDisruptionBanner
        updateDisplayDepartures()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return displayedDepartures.size
    }

    /**
     * Maps the item at the given position to its view type.
     */
    override fun getItemViewType(position: Int): Int {
        // Order matters here: true is tested before the Int markers, and the markers match by
        // value equality with their constants. Any other entry, in practice a String heading,
        // falls through to TYPE_SECTION.
        return when (val item = displayedDepartures[position]) {
            is StationDeparture -> TYPE_DEPARTURE
            is Boolean -> TYPE_LOADING
            TYPE_PLANNED_SERVICE -> TYPE_PLANNED_SERVICE
            is SmartModeNudgingBanner -> TYPE_PERMISSION_BANNER
            TYPE_DISRUPTION_BANNER -> TYPE_DISRUPTION_BANNER
            else -> {
                // has to be a String, text to be rendered as a heading between sections
                TYPE_SECTION
            }
        }
    }

    /**
     * Rebuilds the displayed items. This is done based on:
     *  - Filter service name, if any
     *  - suggested departures and their loading state
     *  - the banner and header flags
     */
    private fun updateDisplayDepartures() {
        // Only show the suggested section if no service is filtered out
        val shouldShowSuggestedLayout =
            (isSuggestedLoading || (!filterServicesName.any { !it.second } && suggestedDepartures.isNotEmpty(
            ) && !listDepartures.startWith(suggestedDepartures)))
        // The suggested section appears while suggestions load, or when every filter entry is
        // enabled, suggestions exist, and the list does not already begin with them. For example,
        // with all filters on, two suggestions, and a list whose first two departures share their
        // headsign and transport id, the flag is false and the flat list is shown.
        displayedDepartures.clear()
        // Banners are added first, in this fixed order: disruption, permission, then planned
        // service. The in-place insert methods below compute their positions from this order.
        if (hasDisruptionBanner) {
            displayedDepartures.add(TYPE_DISRUPTION_BANNER)
        }
        if (hasPermissionBanner) {
            displayedDepartures.add(SmartModeNudgingBanner(null, FromScreen.DEPARTURE_LIST_FRAGMENT))
        }
        if (hasPlannedServiceChange) {
            displayedDepartures.add(TYPE_PLANNED_SERVICE)
        }
        // Example: with all three banners, two suggestions and five departures, one of which
        // shares an id with a suggestion, the list becomes disruption, permission banner, planned
        // marker, "Suggested X", two suggestions, "All", then four departures, for ten entries in
        // total.
        if (shouldShowSuggestedLayout) {
            displayedDepartures.add("${getString(R.string.general_suggested)} $arrivalName")
            if (isSuggestedLoading) {
                displayedDepartures.add(true)
            } else {
                displayedDepartures.addAll(suggestedDepartures)
            }
            displayedDepartures.add(getString(R.string.general_all))
            // Departures whose id matches a suggestion are dropped so they are not listed twice.
            // This branch does not apply the service filter; it is reached only with every filter
            // entry enabled or while suggestions load.
            displayedDepartures.addAll(listDepartures.filter { departure ->
                !suggestedDepartures.any { it.departure.id == departure.departure.id }
            })
        } else {
            // A departure is kept only if some enabled filter entry has the same service short
            // name. With an empty filter list, no departures are shown here.
            displayedDepartures.addAll(listDepartures.filter { departure ->
                filterServicesName.any {
                    it.second && it.first.stopService.serviceShortName == departure.departure.transitDetails?.serviceShortName
                }
            })
        }
    }

    /**
     * Whether this list begins with the given departures, compared by headsign and transport id.
     */
    private fun List<StationDeparture>.startWith(other: List<StationDeparture>): Boolean {
        // A receiver shorter than other cannot start with it. Otherwise each position of other is
        // compared pairwise with the same position of the receiver.
        if (size < other.size) {
            return false
        }
        other.forEachIndexed { index, stationDeparture ->
            if (!this[index].departure.equalsWith(stationDeparture.departure)) {
                return false
            }
        }
        return true
    }

    private fun Departure.equalsWith(other: Departure): Boolean {
        // When both sides lack transitDetails, both comparisons are null == null, so the two
        // departures count as equal.
        return transitDetails?.tripHeadsign == other.transitDetails?.tripHeadsign &&
            transitDetails?.transportId == other.transitDetails?.transportId
    }

    private fun addPermissionBannerItem() {
        val index = TYPE_PERMISSION_BANNER
        if (!displayedDepartures.contains(index)) {
            // The banner goes right after the disruption marker. If there is no disruption marker,
            // indexOfFirst returns -1, so the banner is inserted at 0.
            val newIndex = displayedDepartures.indexOfFirst { it == TYPE_DISRUPTION_BANNER } + 1
            displayedDepartures.add(newIndex, SmartModeNudgingBanner(null, FromScreen.DEPARTURE_LIST_FRAGMENT))
            notifyItemInserted(newIndex)
        }
    }

    private fun addDisruptionBannerItem() {
        val index = TYPE_DISRUPTION_BANNER
        if (!displayedDepartures.contains(index)) {
            // The disruption marker always sits at the top, matching the order used by
            // updateDisplayDepartures.
            displayedDepartures.add(0, index)
            notifyItemInserted(0)
        }
    }

    private fun addPlannedServiceHeaderItem() {
        val index = TYPE_PLANNED_SERVICE
        if (!displayedDepartures.contains(index)) {
            // The header goes after the last banner. For example, with the disruption marker at 0
            // and the permission banner at 1, it is inserted at 2; with no banners, indexOfLast
            // returns -1 and the header goes to 0.
            val newIndex = displayedDepartures.indexOfLast { it is SmartModeNudgingBanner || it == TYPE_DISRUPTION_BANNER } + 1
            displayedDepartures.add(newIndex, index)
            notifyItemInserted(newIndex)
        }
    }

    private fun removeBannerItem(index: Int) {
        // The permission entry is stored as a SmartModeNudgingBanner object, not as its Int, so it
        // is looked up by type. The other banners are found by their marker value.
        if (index == TYPE_PERMISSION_BANNER) {
            val existingIndex =
                displayedDepartures.indexOfFirst { it is SmartModeNudgingBanner }
            if (existingIndex > -1) {
                displayedDepartures.removeAt(existingIndex)
                notifyItemRemoved(existingIndex)
            }
        } else {
            val existingIndex = displayedDepartures.indexOfFirst { it == index }
            if (existingIndex > -1) {
                displayedDepartures.removeAt(existingIndex)
                notifyItemRemoved(existingIndex)
            }
        }
    }

    /**
     * Creates the right ViewHolder depends on the view type. Most of the time inflated the Layout
     * to the right View Holder class.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SECTION -> {
                val inflate: View =
                    inflater.inflate(
                        R.layout.layout_station_departure_section, parent, false
                    )
                StationSectionViewHolder(inflate)
            }

            TYPE_LOADING -> {
                val inflate: View =
                    inflater.inflate(
                        R.layout.item_loading_more, parent, false
                    )
                LoadingViewHolder(inflate)
            }

            TYPE_PERMISSION_BANNER -> {
                BannerItemViewHolder(inflater.inflate(R.layout.item_smart_mode_banner, parent, false), true)
            }

            TYPE_PLANNED_SERVICE -> {
                PlannedServiceViewHolder(inflater.inflate(R.layout.item_station_departure_plan_service, parent, false))
            }

            TYPE_DISRUPTION_BANNER -> {
                // The disruption banner only informs: a tap on it runs no banner action.
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_station_departure_disruption_banner, parent, false)) {}
            }

            else -> {
                StationDepartureDetailViewHolder(inflater.inflate(R.layout.layout_station_departure_detail, parent, false))
            }
        }
    }

    /**
     * Binds the View depends on the ViewHolder and wires the banner callbacks.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Loading, planned-service and disruption holders need no data binding, so they have no
        // branch here.
        when (holder) {
            is StationDepartureDetailViewHolder -> {
                // The safe cast hands null to bindView if the entry is not a departure, and
                // bindView then hides the row.
                holder.bindView(displayedDepartures[position] as? StationDeparture)
            }

            is StationSectionViewHolder -> {
                holder.bindView(displayedDepartures[position] as? String)
            }

            is BannerItemViewHolder -> {
                // Only SmartModeNudgingBanner entries get this holder type, so the hard cast to
                // BannerItem relies on that mapping.
                holder.onBind(
                    displayedDepartures[position] as BannerItem,
                    object : BaseJourneysAdapter.BaseJourneyAdapterCallback {
                        override fun onBannerClick() {
                            listCallback?.onPermissionBannerClicked()
                        }

                        override fun onCloseBanner() {
                            listCallback?.onClosePermissionBannerClicked()
                            // The banner is removed from the list by its current index, so the
                            // change is animated as a single removal.
                            removeBannerItem(TYPE_PERMISSION_BANNER)
                        }
                    })
                holder.setViewPaddingTop()
            }
        }
    }

    fun setAccessibilityMode(enabled: Boolean) {
        isAccessibilityModeEnabled = enabled
    }

    /**
     * Shows or hides the disruption banner.
     */
    fun updateDisruptionBanner(hasBanner: Boolean) {
        // Calls that do not change the flag do nothing, so repeated calls never insert a second
        // banner.
        if (hasBanner != hasDisruptionBanner) {
            hasDisruptionBanner = hasBanner
            if (hasDisruptionBanner) {
                addDisruptionBannerItem()
            } else {
                removeBannerItem(TYPE_DISRUPTION_BANNER)
            }
        }
    }

    /**
     * Shows or hides the permission banner.
     */
    fun updatePermissionBanner(hasBanner: Boolean) {
        if (hasBanner != hasPermissionBanner) {
            hasPermissionBanner = hasBanner
            if (hasPermissionBanner) {
                addPermissionBannerItem()
            } else {
                removeBannerItem(TYPE_PERMISSION_BANNER)
            }
        }
    }

    /**
     * Shows or hides the planned service change header.
     */
    fun updatePlannedServiceChangeHeader(isHeaderVisible: Boolean) {
        if (isHeaderVisible != hasPlannedServiceChange) {
            hasPlannedServiceChange = isHeaderVisible
            if (hasPlannedServiceChange) {
                addPlannedServiceHeaderItem()
            } else {
                removeBannerItem(TYPE_PLANNED_SERVICE)
            }
        }
    }

    private inner class StationSectionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null heading hides the row instead of leaving it with stale text.
         */
        fun bindView(section: String?) {
            section?.let {
                (itemView as? TextView)?.run {
                    text = it
                }
            } ?: run {
                itemView.visibility = View.GONE
            }
        }
    }

    private inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PermissionBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { listCallback?.onPermissionBannerClicked() }
        }
    }

    inner class PlannedServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { listCallback?.onPlannedServiceHeaderClicked() }
        }
    }

    inner class StationDepartureDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindView(departure: StationDeparture?) {
            // Entries of the wrong kind arrive here as null and are hidden.
            if (departure == null) {
                itemView.visibility = View.GONE
                return
            }
            itemView.findViewById<DepartureOverviewView>(R.id.dov_station_info)
                .bind(DepartureDataHolder.fromDeparture(departure))
            // The click passes the StationDeparture wrapper, including its suggested flag, back to
            // the host.
            itemView.setOnClickListener {
                listCallback?.onDepartureClicked(departure)
            }
        }
    }

    /**
     * Every call site uses listCallback?., so while no callback is set, clicks are ignored.
     */
    interface ListCallback {
        /**
         * Triggered once the user clicks on the items.
         *
         * @param departure the clicked departure.
         */
        fun onDepartureClicked(departure: StationDeparture)

        /**
         * Triggered once the user clicks on the planned service change items.
         */
        fun onPlannedServiceHeaderClicked()

        /**
         * Triggered once the user clicks on the permission banner.
         */
        fun onPermissionBannerClicked()

        /**
         * Triggered once the user clicks on the close button of the permission banner.
         */
        fun onClosePermissionBannerClicked()
    }

    companion object {
        /**
         * These values serve as view types, and TYPE_DISRUPTION_BANNER and TYPE_PLANNED_SERVICE
         * are also stored as list entries. They must stay distinct, or getItemViewType and
         * removeBannerItem would confuse one entry with another.
         */
        private const val TYPE_DEPARTURE = 0
        private const val TYPE_SECTION = 1
        private const val TYPE_LOADING = 2
        private const val TYPE_PLANNED_SERVICE = 3
        private const val TYPE_PERMISSION_BANNER = 4
        private const val TYPE_DISRUPTION_BANNER = 5
    }
}
