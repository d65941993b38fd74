/*
 * Shows card data items in a debug list where one card at a time can be selected and highlighted.
 * Each row's position serves as its stable ID, so the selection tracker's keys, the key provider
 * and the view holder's item details all resolve to positions. setTracker must be called with the
 * RecyclerView before rows are bound, because binding is skipped while no tracker exists. select
 * maps a card to its list index and marks it in the tracker. The view holder turns each card into
 * a text summary, drawn in red when selected.
 */
package com.cyletec.assistance.debug

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.Util
import com.cyletec.assistance.R
import com.cyletec.assistance.models.CardDataItem
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class DebugAssistanceCardsAdapter :
    ListAdapter<CardDataItem, DebugAssistanceCardsAdapter.AssistanceCardViewHolder>(
        CardDiffCallback()
    ) {

    /**
     * Set by setTracker and stays null until then.
     */
    private var tracker: SelectionTracker<Long>? = null

    init {
        setHasStableIds(true)
    }

    /**
     * IDs equal positions, so after the list changes, a selection key refers to whatever card now
     * sits at that position.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistanceCardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_debug_assistance_card, parent, false)
        return AssistanceCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: AssistanceCardViewHolder, position: Int) {
        val cardDataItem = getItem(position)
        // Without a tracker the holder is not bound and keeps whatever text it already shows.
        tracker?.let { holder.bind(cardDataItem, it.isSelected(position.toLong())) }
    }

    fun select(cardDataItem: CardDataItem) {
        // indexOf matches by data class equality and returns -1 for an absent card, which equals
        // NO_POSITION, so such calls do nothing; with duplicate cards the first match is selected.
        val position = currentList.indexOf(cardDataItem)
        if (position != RecyclerView.NO_POSITION) {
            tracker?.select(position.toLong())
        }
    }

    fun setTracker(recyclerView: RecyclerView) {
        // The single-selection predicate keeps at most one key selected, so selecting another card
        // replaces the previous one.
        val tracker = SelectionTracker.Builder(
            SELECTION_TRACKER_ID,
            recyclerView,
            ItemIdKeyProvider(recyclerView),
            ItemLookup(recyclerView),
            StorageStrategy.createLongStorage()
        ).apply { withSelectionPredicate(SelectionPredicates.createSelectSingleAnything()) }.build()
        this.tracker = tracker
    }

    companion object {

        private const val SELECTION_TRACKER_ID = "selection-1"
    }

    private class ItemIdKeyProvider(private val rv: RecyclerView) :
        ItemKeyProvider<Long>(SCOPE_MAPPED) {
        override fun getKey(position: Int) =
            (rv.adapter ?: throw IllegalStateException("RecyclerView adapter is not set!"))
                .getItemId(position)

        /**
         * Only view holders currently laid out can be found, as SCOPE_MAPPED allows; any other key
         * maps to NO_POSITION.
         */
        override fun getPosition(key: Long) = rv.findViewHolderForItemId(key)?.layoutPosition ?: RecyclerView.NO_POSITION
    }

    private class ItemLookup(private val rv: RecyclerView) : ItemDetailsLookup<Long>() {
        override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
            // Returns null when the touch is not over a row, so the tracker ignores that event.
            return rv.findChildViewUnder(event.x, event.y)?.let {
                (rv.getChildViewHolder(it) as AssistanceCardViewHolder).itemDetails
            }
        }
    }

    private class CardDiffCallback : DiffUtil.ItemCallback<CardDataItem>() {

        override fun areItemsTheSame(oldItem: CardDataItem, newItem: CardDataItem) =
            oldItem == newItem

        /**
         * DiffUtil calls this only for pairs judged the same above, and those are fully equal, so
         * this comparison returns true for them.
         */
        override fun areContentsTheSame(oldItem: CardDataItem, newItem: CardDataItem) =
            oldItem.currentLeg == newItem.currentLeg
    }

    inner class AssistanceCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Joda reads the Long as epoch milliseconds, and the result is formatted as 24-hour time
         * in the zone given by Util.timeZoneId, for example 14:05.
         */
        private fun Long.toDateString(): String = DateTime(this)
            .withZone(DateTimeZone.forID(Util.timeZoneId))
            .toString("HH:mm")

        fun bind(cardDataItem: CardDataItem, isActivated: Boolean) {
            // An arrival card with a next leg describes walking to that leg's arrival point;
            // without one it names the current leg's arrival. Other cards with a next leg list its
            // departure and arrival points with times. Every other case shows empty text.
            val cardDirections = when {
                cardDataItem.isArrivalCard -> {
                    when {
                        cardDataItem.nextLeg != null -> {
                            "Arrival, walk to: ${cardDataItem.nextLeg.arrivalPoi.name}"
                        }

                        cardDataItem.currentLeg != null -> {
                            "Arrival, at: ${cardDataItem.currentLeg.arrivalPoi.name}"
                        }

                        else -> ""
                    }
                }

                cardDataItem.nextLeg != null -> {
                    val departurePoi = cardDataItem.nextLeg.departurePoi
                    val arrivalPoi = cardDataItem.nextLeg.arrivalPoi
                    "Departure board card" +
                        "\nfrom:  ${departurePoi.name} ${cardDataItem.nextLeg.departureTimestamp.toDateString()}" +
                        "\nto:  ${arrivalPoi.name} ${cardDataItem.nextLeg.arrivalTimestamp.toDateString()}"
                }

                else -> ""
            }
            itemView.findViewById<TextView>(R.id.tv_leg_directions).text = cardDirections
            // A selected card is shown in red and any other card in black.
            itemView.findViewById<TextView>(R.id.tv_leg_directions)
                .setTextColor(if (isActivated) Color.RED else Color.BLACK)
        }

        val itemDetails: ItemDetailsLookup.ItemDetails<Long>
            get() = object : ItemDetailsLookup.ItemDetails<Long>() {
                // The key is the stable item ID, which is the row position.
                override fun getSelectionKey() = itemId
                override fun getPosition() = adapterPosition
            }
    }
}
