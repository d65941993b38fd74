/*
 * Shows a card's upcoming departures on top of the base adapter's filtered list, which this
 * adapter only trims and renders. After the base filtering, a later-arrival section left at the
 * very end is dropped. Departure rows bind a DepartureOverviewView, dim past departures and pass
 * clicks to the delegate. Any other item gets the plain later-arrival layout with no binding.
 * currentVibeLeg and cardType are read at bind time and delegate at click time, so rows bound
 * earlier only change once they are rebound.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.other

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureData
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureLegWrapper
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment.CardType
import com.cyletec.sojotravel.feature.now.bottom.departure.BaseUpcomingDepartureAdapter
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.vibesdk.isSameDeparture

/**
 * Adapter to display list of leg's departures.
 *
 */
class AssistanceDepartureListAdapter : BaseUpcomingDepartureAdapter() {

    var currentVibeLeg: VibeLeg? = null
    var delegate: Delegate? = null
    var cardType: CardType = CardType.LF

    override fun doFilter() {
        super.doFilter()
        // getOrNull returns null on an empty list, where lastIndex is -1, so removal happens only
        // when the last item really is the section marker.
        if (filteredItems.getOrNull(filteredItems.lastIndex) is LaterArrivalSection) {
            filteredItems.removeAt(filteredItems.lastIndex)
        }
    }

    /**
     * Every item that is not UpcomingDepartureData, LaterArrivalSection included, maps to the
     * section type.
     */
    override fun getItemViewType(position: Int): Int = when(filteredItems[position]){
        is UpcomingDepartureData -> DEPARTURE_ASSISTANCE_ITEM_TYPE
        else -> LATER_ARRIVAL_SECTION_TYPE
    }

    /**
     * Section holders show fixed content, so only departure rows are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DepartureAssistanceItemViewHolder -> holder.onBind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType){
            DEPARTURE_ASSISTANCE_ITEM_TYPE -> DepartureAssistanceItemViewHolder(inflater.inflate(R.layout.layout_departure_item, parent, false))
            else -> LaterArrivalSectionHolder(inflater.inflate(R.layout.layout_later_arrival, parent, false))
        }
    }

    inner class DepartureAssistanceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Items that are not UpcomingDepartureLegWrapper leave the recycled view exactly as it
         * was.
         */
        fun onBind(position: Int) {
            (filteredItems[position] as? UpcomingDepartureLegWrapper)?.let { wrapper ->
                val isCurrentLeg = currentVibeLeg?.isSameDeparture(wrapper.leg) ?: false

                // The divider is hidden only when another item follows and it is not a departure,
                // for example just before a later-arrival section.
                val showDivider = filteredItems.getOrNull(position + 1) is UpcomingDepartureData || position == filteredItems.lastIndex
                itemView.alpha = if (wrapper.isInThePast) 0.2f else 1.0f
                // Past state is shown through alpha, so the view is bound without fading when past.
                // Current-leg marking applies only to LF cards.
                itemView.findViewById<DepartureOverviewView>(R.id.do_view)
                    .bind(
                        DepartureDataHolder.fromLeg(wrapper.leg, fadeOutWhenPast = false, isTextBlackAndBold = cardType == CardType.LF && isCurrentLeg,
                             isBoldDepartTime = cardType == CardType.LF && isCurrentLeg)
                    )
                itemView.findViewById<View>(R.id.view_bottom_divider).visibility = if (showDivider) View.VISIBLE else View.GONE
                // The delegate is looked up on each click, so it can be assigned after the row is
                // bound.
                itemView.setThrottleClickListener { delegate?.onDepartureItemClicked(wrapper.leg) }
            }
        }
    }

    private class LaterArrivalSectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    object LaterArrivalSection

    interface Delegate {
        fun onDepartureItemClicked(vibeLeg: VibeLeg)
    }

    companion object {
        private const val DEPARTURE_ASSISTANCE_ITEM_TYPE = 0
        private const val LATER_ARRIVAL_SECTION_TYPE = 1
    }
}
