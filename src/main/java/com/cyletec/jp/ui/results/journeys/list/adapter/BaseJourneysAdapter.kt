/*
 * Base RecyclerView adapter that shows a list of ListItem rows (banner, more button, private
 * transit header and private transit items) and picks each row's view holder from the item's own
 * itemType. Private transit rows are prepared apart in privateTransitItems by
 * setPrivateTransitList, then appended to or removed from the end of items by
 * setPrivateTransitListVisible, so the list must be set before it is shown. Full replacements go
 * through updateItems and DiffUtil, which updateBannerItem also uses. Clicks on private transit
 * rows share one 200 ms debounce, and subclasses supply firstVibeJourney, which dims the banner
 * when it is in the past.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.extensions.sdk.isInPast
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitHeader
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.model.intent.MoreButtonItem
import com.cyletec.jp.R
import com.cyletec.jp.ui.results.journeys.list.adapter.vh.JourneyPrivateTransitHeaderViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.vh.JourneyPrivateTransitItemViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.vh.MoreButtonViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.vh.NewJourneyPrivateTransitItemViewHolder
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.extensions.common.belongTo
import com.cyletec.utils.extensions.common.inflateChild

/**
 * Base adapter for displaying a journeys list based on passed [VibeJourney].
 */
@SuppressLint("ClickableViewAccessibility")
abstract class BaseJourneysAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to header holders when they are created and called on item clicks; while null, clicks
     * do nothing, and headers built before it is set keep the old value.
     */
    private var privateTransitJourneyCallback: PrivateTransitJourneyCallback? = null
    private var baseJourneyAdapterCallback: BaseJourneyAdapterCallback? = null
    /**
     * Prepared private transit block, including the header or more button added by
     * setPrivateTransitList; its first element is used to test whether the block is currently
     * inside items.
     */
    protected val privateTransitItems = ArrayList<ListItem>()
    /**
     * Time of the last debounced click in elapsedRealtime milliseconds, updated on every call,
     * including suppressed ones.
     */
    private var thresholdValue = 0L
    /**
     * Picks the item holder class and whether setPrivateTransitList adds a trailing MoreButtonItem
     * or a leading header, so it must be set before that call.
     */
    var isNewJourneyPlanner: Boolean = false
    var items = ArrayList<ListItem>()
        protected set
    /**
     * Returns the same list instance as items, not a copy.
     */
    val totalItems get() = items

    protected open val hasBannerBackground: Boolean = false

    abstract val firstVibeJourney: VibeJourney?

    abstract fun getFirstVibeJourneyIndex(): Int
    var isShowPrivateTransit = false

    /**
     * Because the view type is the item's itemType, the numbers in onCreateViewHolder must match
     * the itemType values of the models.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType
    override fun getItemCount(): Int = items.size

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 5 is the banner, 9 the more button and 3 the private transit header; any other value
        // falls through to a private transit item holder.
        return when (viewType) {
            // banner
            5 -> {
                BannerItemViewHolder(
                    parent.inflateChild(R.layout.item_smart_mode_banner, false),
                    hasBannerBackground
                )
            }

            // more button
            9 -> {
                MoreButtonViewHolder(parent)
            }

            // private transit header
            3 -> JourneyPrivateTransitHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_journey_private_transit_header, parent, false
                ),
                privateTransitJourneyCallback
            )

            // every other type is shown as a private transit item
            else -> {
                if (isNewJourneyPlanner) {
                    NewJourneyPrivateTransitItemViewHolder(parent)
                } else {
                    JourneyPrivateTransitItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_journey_private_transit, parent, false
                        )
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that match no branch are not bound here.
        when (holder) {
            is BannerItemViewHolder -> {
                val bannerItem = items[position] as BannerItem
                holder.onBind(bannerItem, baseJourneyAdapterCallback)
                // A null firstVibeJourney counts as not past, giving full alpha.
                val alpha = if (firstVibeJourney?.isInPast() == true) {
                    HALF_ALPHA
                } else {
                    FULL_ALPHA
                }
                (holder.itemView as? ViewGroup)?.children?.forEach { view ->
                    view.alpha = alpha
                }
            }

            is JourneyPrivateTransitItemViewHolder -> {
                // Assumes the row at this position is a PrivateTransitItem; the holder gets
                // position and itemCount to lay itself out.
                val item = (items[position] as PrivateTransitItem)
                holder.onBind(
                    item, position, itemCount
                )
                // The listener is replaced on every bind so it captures the item now at this
                // position.
                holder.itemView.setOnClickListener {
                    onCheckDebounce {
                        privateTransitJourneyCallback?.onItemClicked(item)
                    }
                }
            }

            is NewJourneyPrivateTransitItemViewHolder -> {
                val item = (items[position] as PrivateTransitItem)
                holder.onBind(
                    item, position, itemCount
                )
                holder.itemView.setOnClickListener {
                    onCheckDebounce {
                        privateTransitJourneyCallback?.onItemClicked(item)
                    }
                }
            }

            is MoreButtonViewHolder -> {
                val item = (items[position] as MoreButtonItem)
                holder.onBind(item)
            }

            is JourneyPrivateTransitHeaderViewHolder -> {
                // on click is set when creating view holder
            }
        }
    }

    fun shouldAppendPrivateJourney(): Boolean {
        // Once setPrivateTransitList has run, the prepared list is never empty, because the header
        // or more button is added even for an empty input.
        return isShowPrivateTransit && privateTransitItems.isNotEmpty()
    }

    protected fun isShowDivider(position: Int): Boolean {
        // Only rows before the last public transit row look at the next row; with 10 rows of which
        // 3 are private, public count is 7, so position 6 gets no divider and position 5 checks
        // row 6.
        val viewType = if (position < publicTransitItemCount() - 1) {
            getItemViewType(position + 1)
        } else null

        // A divider is shown only when the next row's type matches 1, 0 or 2 through belongTo; no
        // next row gives false.
        return viewType?.belongTo(1, 0, 2) ?: false
    }

    /**
     * get the number of the items relating public transit
     * eg. if the last 2 items is private transit, get the total items size and subtract by 2
     */
    protected fun publicTransitItemCount(): Int {
        val privateTransitCount = privateTransitItems.size
        // The private block is counted only if its first element is in items, which assumes the
        // block sits at the end of the list.
        return if (privateTransitCount > 0 && items.contains(privateTransitItems.first())) {
            itemCount - privateTransitCount
        } else {
            itemCount
        }
    }

    /**
     * Set up callback for base journey adapter
     */
    fun setBaseJourneyCallback(callback: BaseJourneyAdapterCallback) {
        this.baseJourneyAdapterCallback = callback
    }

    /**
     * Set up callback for click private transit journey adapter
     */
    fun setPrivateTransitJourneyCallback(callback: PrivateTransitJourneyCallback) {
        this.privateTransitJourneyCallback = callback
    }

    /**
     * Update data for private transit journey list
     */
    fun setPrivateTransitList(privateTransitList: List<ListItem>) {
        // Only the prepared list is rebuilt; items changes on the next visibility call.
        this.privateTransitItems.clear()
        this.privateTransitItems.addAll(privateTransitList)
        if (isNewJourneyPlanner) {
            // With two input items the new planner gets three entries ending in the more button,
            // the old one gets the header at index 0.
            this.privateTransitItems.add(MoreButtonItem(R.string.journey_list_button_more_private))
        } else {
            this.privateTransitItems.add(0, PrivateTransitHeader())
        }
    }

    /**
     * Show/Hide list of private transit journeys
     */
    fun setPrivateTransitListVisible(isVisible: Boolean) {
        this.isShowPrivateTransit = isVisible
        if (isShowPrivateTransit) {
            showPrivateTransit()
        } else {
            removePrivateTransit()
        }
    }

    /**
     * Remove all private transit journey item from item list
     */
    private fun removePrivateTransit() {
        // Returns early if nothing is prepared or the block is not shown, so repeated hide calls
        // do nothing.
        if (privateTransitItems.isEmpty() || !(items.contains(privateTransitItems.first()))) {
            return
        }
        val privateTransitSize = privateTransitItems.size
        items.removeAll(privateTransitItems)
        // After removal items.size equals the block's old start; with 7 public and 3 private rows
        // the size becomes 7 and rows 7 to 9 are reported removed.
        notifyItemRangeRemoved(items.size, privateTransitSize)
    }

    /**
     * Add all private transit journey item into item list
     */
    private fun showPrivateTransit() {
        // Returns early if nothing is prepared or the block is already shown, so repeated show
        // calls do nothing.
        if (privateTransitItems.isEmpty() || items.contains(privateTransitItems.first())) {
            return
        }
        val itemCount = items.size
        val privateTransitSize = privateTransitItems.size
        items.addAll(itemCount, privateTransitItems)
        // The block starts at the old size; with 7 rows, 3 rows are reported inserted at index 7.
        notifyItemRangeInserted(itemCount, privateTransitSize)
    }

    fun getLaterHeaderPosition(): Int {
        // Gives -1 when no header exists, as in the new planner, which uses a more button.
        return items.indexOfFirst { it is PrivateTransitHeader }
    }

    /**
     * Replace the items and dispatch the calculated changes to the adapter
     */
    fun updateItems(newItems: List<ListItem>) {
        // The diff must be computed against the old contents before the list is cleared, and
        // dispatched only after the new contents are in place.
        val diffResult = DiffUtil.calculateDiff(JourneyListDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun getPrivateTransitList(): ArrayList<ListItem> = privateTransitItems

    /**
     * callback when the banner is clicked or closed
     */
    interface BaseJourneyAdapterCallback {
        fun onBannerClick()
        fun onCloseBanner()
    }

    /**
     * callback when the private transit journey is click
     */
    interface PrivateTransitJourneyCallback {
        fun onItemClicked(routeListItem: PrivateTransitItem)
        fun onLaterHeaderClicked()
    }

    /**
     * With a 200 ms window, a second tap 150 ms after the first is dropped; since the time is
     * updated even when dropped, taps spaced under 200 ms apart all stay suppressed.
     */
    fun onCheckDebounce(block: () -> Unit) {
        val currentTime = SystemClock.elapsedRealtime()
        if (Math.abs(currentTime - thresholdValue) > 200L) {
            block.invoke()
        }
        thresholdValue = currentTime
    }

    /**
     * update item banner, if newItem is null then remove item banner if exists banner
     */
    fun updateBannerItem(newItem: BannerItem?) {
        // A copy is edited so updateItems can diff the old list against the new one.
        val itemsCopy = ArrayList<ListItem>().also { copy ->
            copy.addAll(items)
        }
        var bannerIdx = items.indexOfFirst { it is BannerItem }
        // Removal happens only when the banner sits at index 0; a banner found elsewhere with a
        // null newItem is kept.
        if (DEFAULT_BANNER_ITEM_INDEX == bannerIdx && newItem == null) {
            itemsCopy.removeAt(bannerIdx)
            notifyItemChanged(bannerIdx) // notify the banner row before it is removed
        } else if (bannerIdx >= 0 && newItem != null) {
            // An existing banner is replaced in place and the diff reports the change.
            itemsCopy[bannerIdx] = newItem
        } else if (bannerIdx == -1 && newItem != null) {
            // With no banner, the new one is inserted at the top.
            itemsCopy.add(0, newItem)
            notifyItemChanged(0)
        }

        // All three cases, and the no-change case, end in the same diff-based replacement.
        updateItems(itemsCopy)
    }

    companion object {
        /**
         * Index at which updateBannerItem expects the banner when removing it.
         */
        const val DEFAULT_BANNER_ITEM_INDEX = 0
        private const val FULL_ALPHA = 1.0f
        private const val HALF_ALPHA = 0.5f
    }
}
