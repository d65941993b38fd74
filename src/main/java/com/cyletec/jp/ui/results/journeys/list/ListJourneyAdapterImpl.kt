package com.cyletec.jp.ui.results.journeys.list

import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.common.extensions.sdk.isInterModalJourney
import com.cyletec.core.data.model.ListItem
import com.cyletec.jp.R
import com.cyletec.jp.data.model.JourneyListItem
import com.cyletec.jp.data.model.LoadingListItem
import com.cyletec.jp.data.model.SectionListItem
import com.cyletec.jp.ui.results.journeys.list.adapter.BannerItemViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.toVisibility

@GeneratedJacocoIgnore
class ListJourneyAdapterImpl(
    private val callback: ListJourneyAdapter.ListCallback
) : BaseJourneysAdapter(), ListJourneyAdapter {

    override var currentLoadingMoreState = ListJourneyAdapter.LoadingMoreState.NONE

    /**
     * Clear items.
     */
    fun clear() {
        // Also drops the private transit state, so a later public update does not re-append stale
        // private rows.
        isShowPrivateTransit = false
        privateTransitItems.clear()
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Dismiss loading items.
     */
    override fun dismissLoadingMore() {
        // Walks from the end so that removeAt and notifyItemRemoved never shift the indices of
        // rows still to be checked.
        for (i in items.indices.reversed()) {
            if ((items[i] as? LoadingListItem)?.direction == currentLoadingMoreState) {
                items.removeAt(i)
                notifyItemRemoved(i)
            }
        }
        // Reset only after the loop, because the loop matches loaders against the current state.
        currentLoadingMoreState = ListJourneyAdapter.LoadingMoreState.NONE
    }

    /**
     * Get the item ListItem from adapter.
     */
    override fun getItem(position: Int) = items.getOrNull(position)

    /**
     * Get first [VibeJourney] in the current items.
     */
    override val firstVibeJourney: VibeJourney?
        get() = getFirstVibeJourneyIndex().takeIf { it != -1 && it < items.size }
            ?.let { (items[it] as? JourneyListItem)?.journey }
            ?.journey

    /**
     * The index comes from the callback, not from items, so it may be -1 or past the end.
     * firstVibeJourney guards against both.
     */
    override fun getFirstVibeJourneyIndex(): Int = callback.originalFirstItemIndex

    /**
     * Get the actual number of items in adapter.
     */
    public override fun getItemCount() = items.size

    /**
     * Checks if the current position is a journey or not.
     *
     * @param position the position to be checked.
     * @return true, if the current position is a [JourneyListItem], otherwise false.
     */
    override fun isJourneyItemPosition(position: Int) = items.getOrNull(position) is JourneyListItem

    /**
     * Checks if there is a journey list item.
     *
     * @return true, if there is an [JourneyListItem], otherwise false.
     */
    fun hasJourneyItem(): Boolean = items.any { it is JourneyListItem }

    /**
     * Get the journey list item at the given position.
     * @return [JourneyListItem] at the given position, otherwise null if not.
     */
    override fun getJourneyItemAt(position: Int) = items.getOrNull(position) as? JourneyListItem

    /**
     * Retrieves the index of the given [item].
     */
    override fun indexOfItem(item: ListItem) = items.indexOf(item)

    /**
     * Check if the last [JourneyListItem] contains a inter modal journey.
     *
     * @return true, if the last [JourneyListItem] contains an inter modal journey
     */
    fun isShowingInterModalJourney(): Boolean = (items.lastOrNull() as? JourneyListItem)?.journey?.journey?.isInterModalJourney() == true

    /**
     * Get the number of journey list items.
     *
     * @return the number of journey list items
     */
    override val journeyListItemCount: Int
        get() = items.count { it is JourneyListItem }

    /**
     * Get the number of journey list items.
     *
     * @return the number of journey list items
     */
    fun journeyItemCount(): Int = items.count { it is JourneyListItem }

    /**
     * On View Holder bind to the item.
     * Handle on item are clicked.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        fun bindClickableView(view: RecyclerView.ViewHolder, onClick: (journeyItem: JourneyListItem) -> Unit) {
            // Holders for view type 1 are only bound at journey rows, so this cast relies on that
            // pairing. The click uses the item captured at bind time, not the position when
            // tapped.
            val item = items[position] as JourneyListItem
            (view as? JourneyOverviewViewHolder)?.onBind(item.journey, showBottomDivider = isShowDivider(position))
                ?: (view as? NewJourneyOverviewViewHolder)?.onBind(item.journey)

            view.itemView.setOnClickListener {
                onCheckDebounce { onClick(item) }
            }
        }

        when (holder) {
            is JourneyOverviewViewHolder -> bindClickableView(holder) {
                callback.onItemClicked(it.journey)
            }
            is NewJourneyOverviewViewHolder -> bindClickableView(holder) {
                callback.onItemClicked(it.journey)
            }
            is SectionViewHolder -> holder.onBind(items[position] as SectionListItem)
            is LoadMoreViewHolder -> holder.onBind(items[position] as LoadingListItem)
            is NoPublicTransportViewHolder -> holder.onBind()
            is BannerItemViewHolder -> {
                // The base adapter binds the banner first, then the top padding is applied on top
                // of that.
                super.onBindViewHolder(holder, position)
                holder.setViewPaddingTop()
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * On View Holder create for this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types not handled here, such as banners, are created by the base adapter.
        return when (viewType) {
            0 -> LoadMoreViewHolder(parent)
            // The holder style is chosen when the holder is created, so a change in
            // isNewJourneyPlanner only affects holders created afterwards.
            1 -> if (isNewJourneyPlanner) NewJourneyOverviewViewHolder(parent) else JourneyOverviewViewHolder(parent)
            2 -> SectionViewHolder(parent)
            6 -> NoPublicTransportViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun showLoadingMore(state: ListJourneyAdapter.LoadingMoreState, isLoading: Boolean) {
        // NONE is ignored and leaves currentLoadingMoreState and the items unchanged.
        if (state == ListJourneyAdapter.LoadingMoreState.NONE) return
        currentLoadingMoreState = state
        when (state) {
            ListJourneyAdapter.LoadingMoreState.BACKWARD -> {
                // The backward loader is looked up from the front and the forward one from the
                // back. A match is reused in place rather than inserted again.
                items.indexOfFirst {
                    (it as? LoadingListItem)?.direction == state
                }
            }
            ListJourneyAdapter.LoadingMoreState.FORWARD -> {
                (items.size - 1 downTo 0).firstOrNull {
                    (items[it] as? LoadingListItem)?.direction == state
                } ?: -1
            }
            else -> -1
        }.let { pos ->
            if (pos >= 0) {
                // Replaces the existing loader so that only its loading flag changes; the row
                // count stays the same.
                items[pos] = LoadingListItem(isLoading, state)
                notifyItemChanged(pos)
            } else {
                // A forward loader goes right after the public transit rows, ahead of any appended
                // private rows. A backward loader goes at the top.
                val insertItemPost = if (state == ListJourneyAdapter.LoadingMoreState.FORWARD) publicTransitItemCount() else 0
                items.add(insertItemPost, LoadingListItem(isLoading, state))
                notifyItemInserted(insertItemPost)
                // Rebinds the row just above the new loader so it redraws with its new neighbour.
                // Nothing is above index 0.
                if (insertItemPost > 0) {
                    notifyItemChanged(insertItemPost - 1)
                }
            }
        }
    }

    /**
     * Updates the public transit journeys.
     *
     * @param journeys journeys to be updated.
     */
    fun updatePublicTransitJourneys(journeys: List<ListItem>) {
        // Private journeys always follow the public ones, in the order of privateTransitList.
        val journeysUpdate = if (shouldAppendPrivateJourney()) {
            val updatedList = journeys.toMutableList()
            updatedList.addAll(privateTransitItems)
            updatedList
        } else {
            journeys
        }
        updateItems(journeysUpdate)
    }

    /**
     * ViewHolder dedicated for the loading item.
     */
    inner class LoadMoreViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_recycleview_loadmore)) {
        /**
         * Binding loading item.
         *
         * @param item The [LoadingListItem] to be binded to the view holder.
         */
        fun onBind(item: LoadingListItem) {
            // The "no more" text and the progress bar are always shown one at a time.
            itemView.findViewById<TextView>(R.id.tv_no_more_journey).visibility = (!item.isLoading).toVisibility()
            itemView.findViewById<ProgressBar>(R.id.pb_progress).visibility = item.isLoading.toVisibility()
        }
    }

    /**
     * ViewHolder dedicated for a journey section item.
     */
    inner class SectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_section_date)) {
        /**
         * Binding section item.
         *
         * @param item the [SectionListItem] to be binded to the view holder.
         */
        fun onBind(item: SectionListItem) {
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        }
    }

    /**
     * The parent height is read once at creation. It is 0 if the parent has not been laid out yet.
     */
    inner class NoPublicTransportViewHolder(
        parent: ViewGroup,
        private val parentHeight: Int = parent.height
    ) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_no_public_transport)) {
        /**
         * Binding public transport item.
         */
        fun onBind() {
            itemView.layoutParams?.let {
                val defaultHeight = itemView.context.getDimensionPixel(R.dimen.dp_250)
                val headerHeight = itemView.context.getDimensionPixel(R.dimen.private_transit_header_height)
                // Takes the larger of the default height and half the parent, minus half the
                // header. For example, default 500 px, parent 1200 px and header 100 px give
                // max(500, 600) - 50 = 550 px.
                it.height = maxOf(defaultHeight, parentHeight / 2) - (headerHeight / 2)
                itemView.layoutParams = it
            }
            itemView.findViewById<Button>(R.id.btn_retry).setOnClickListener {
                callback.retryLoadJourney()
            }
        }
    }
}
