package com.cyletec.jp.ui.results.journeys.list

import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.jp.data.model.JourneyListItem
import com.cyletec.utils.model.ReplacementVibeJourney

/**
 * The journey list adapter.
 */
interface ListJourneyAdapter {

    /**
     * Callbacks for journey list items.
     */
    interface ListCallback {

        /**
         * Called when the item is clicked.
         *
         * @param journey The item click journey.
         */
        fun onItemClicked(journey: ReplacementVibeJourney)

        /**
         * Called when the item is clicked.
         *
         * @param privateItem The clicked item.
         */
        fun onPrivateTransitJourneyItemClicked(privateItem: PrivateTransitItem)

        /**
         * Called when a retry click is performed.
         */
        fun retryLoadJourney()

        /**
         * Returns the index of the journey item that was originally first.
         */
        val originalFirstItemIndex: Int
    }

    /**
     * The loading more state.
     */
    enum class LoadingMoreState {
        /**
         * FORWARD and BACKWARD tell which end of the list is loading more, and NONE means no
         * loading more is pending.
         */
        FORWARD,
        BACKWARD,
        NONE
    }

    /**
     * Lets callers tell journey rows apart from other rows, such as the loading more item, before
     * treating a position as a journey.
     */
    fun isJourneyItemPosition(position: Int): Boolean

    /**
     * Returns the number of items in the journey list.
     */
    fun getItemCount(): Int

    fun getItem(position: Int): ListItem?

    val journeyListItemCount: Int

    fun getJourneyItemAt(position: Int): JourneyListItem?

    /**
     * Get the index of a [ListItem] in the current adapter.
     */
    fun indexOfItem(item: ListItem): Int

    /**
     * Sets the state only and takes no notifyChanges flag, so showing or hiding the loading item
     * goes through showLoadingMore and dismissLoadingMore.
     */
    var currentLoadingMoreState: LoadingMoreState

    /**
     * Show the loading more item.
     */
    fun showLoadingMore(state: LoadingMoreState, notifyChanges: Boolean = true)

    /**
     * Dismiss the loading more item.
     */
    fun dismissLoadingMore()
}
