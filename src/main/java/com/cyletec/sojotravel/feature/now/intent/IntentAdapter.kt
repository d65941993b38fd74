/*
 * Shows planned journey results in a RecyclerView list, together with a header item, a loading row
 * and banner rows for high occupancy, gifts and vouchers. Journeys arrive in two ways:
 * populateIntents replaces the whole list, and appendJourneyForward adds a further page with
 * duplicates removed. After either one, the high-occupancy banner is checked before the gift
 * banner, because the gift banner's position depends on where the high-occupancy banner sits. The
 * intentHeaderItemBind flag makes the header bind only once, and every method that changes the
 * header clears the flag so the next bind shows the change.
 */
package com.cyletec.sojotravel.feature.now.intent

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.extensions.sdk.applySorting
import com.cyletec.core.common.extensions.sdk.isSameJourneyByTransitLeg
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.intent.GiftItem
import com.cyletec.core.data.model.intent.HighOccupancyItem
import com.cyletec.core.data.model.intent.VoucherNudge
import com.cyletec.core.vibeclient.agent.model.NudgeItem
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.ui.results.journeys.list.JourneyOverviewViewHolder
import com.cyletec.jp.ui.results.journeys.list.NewJourneyOverviewViewHolder
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.IntentHeaderItem
import com.cyletec.sojotravel.data.model.IntentLoadMoreData
import com.cyletec.utils.extensions.common.assignValues
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.model.ReplacementVibeJourney

class IntentAdapter : BaseJourneysAdapter(), IntentJourneyAdapter {

    override val hasBannerBackground: Boolean
        get() = true

    private var predictItemCallBack: PredictItemCallBack? = null

    /**
     * Set after the header's first bind so later rebinds skip it, and cleared whenever the header
     * data changes.
     */
    private var intentHeaderItemBind = false

    /**
     * When false, neither the first page nor later pages add a high-occupancy banner.
     */
    var isHighOccupancyEnable = false

    /**
     * Does nothing on an empty list. Otherwise it removes any voucher nudge already present and,
     * if item is non-null, puts the new one at index 0, so there is at most one nudge and it
     * always comes first.
     */
    fun updateVoucherNudgeItem(item: NudgeItem?) {
        if (items.isEmpty())
            return
        val updatedItems = items
            .filterNot { it is VoucherNudge }
            .toMutableList()
        if (item != null)
            updatedItems.add(0, VoucherNudge(item))
        updateItems(updatedItems)
    }

    /**
     * Only TYPE_ITEM rows count, so banners, header and loading rows never take part in duplicate
     * checks.
     */
    private fun getListIntentData() = items.filter { it.itemType == ListItem.TYPE_ITEM }.filterIsInstance<IntentData>()

    override fun populateIntents(items: List<ListItem>) {
        intentHeaderItemBind = false
        // The banner checks run after the list is replaced, so they look only at the new data. No
        // per-item notifications are needed because notifyDataSetChanged follows.
        this@IntentAdapter.items.assignValues(items)
        checkHighOccupancyFirstPage()
        checkGiftNudgeFirstPage()
        this@IntentAdapter.notifyDataSetChanged()
    }

    override fun getLastJourneyIntentItem(): IntentData? =
        items.lastOrNull { it is IntentData } as? IntentData

    /**
     * New journeys go in at publicTransitItemCount(), after the journeys already shown.
     */
    override fun appendJourneyForward(newItems: List<IntentData>) {
        val itemCount = publicTransitItemCount()
        val intentDataItems = processIntentData(newItems)
        items.addAll(itemCount, intentDataItems)
        // Caps the header's disruption data at the first six journeys.
        updateDisruptionMessage(6)
        notifyItemRangeInserted(itemCount, intentDataItems.size)
        // Refreshes the row that was last before the insertion: the old size is items.size -
        // intentDataItems.size, so its last index is one less.
        notifyItemChanged(this@IntentAdapter.items.size - intentDataItems.size - 1)
        checkHighOccupancyMorePage(intentDataItems)
        checkGiftNudgeMorePage(intentDataItems)
    }

    private fun checkHighOccupancyMorePage(list: List<IntentData>) {
        // For later pages, a banner is added only if none is showing yet, so at most one appears.
        if (isHighOccupancyEnable &&
            !isShowingHighOccupancy() &&
            getHasHighOccupancyJourney(list)
        ) {
            notifyItemInserted(addHighOccupancy())
        }
    }

    private fun checkHighOccupancyFirstPage() {
        // There is no "already showing" check here, because items was just replaced.
        if (!isHighOccupancyEnable) return
        val list = items.filterIsInstance<IntentData>()
        if (getHasHighOccupancyJourney(list)) {
            addHighOccupancy()
        }
    }

    private fun checkGiftNudgeFirstPage() {
        val list = items.filterIsInstance<IntentData>()
        getGiftNudgeData(list)?.let { addGiftNudge(it) }
    }

    private fun checkGiftNudgeMorePage(list: List<IntentData>) {
        // Only the new page is searched. The URL used comes from the first journey that has gift
        // data.
        if (!isShowingGiftNudge()) {
            getGiftNudgeData(list)?.let { notifyItemInserted(addGiftNudge(it)) }
        }
    }

    private fun addGiftNudge(url: String): Int {
        val position = findPositionForGiftNudge()
        items.add(position, GiftItem(url))
        return position
    }

    /**
     * The gift banner goes right after the high-occupancy banner. With no such banner it goes at
     * the header's index, which is before the header, or at 0 when there is no header (-1
     * coerced).
     */
    private fun findPositionForGiftNudge(): Int {
        val highOccupancyPosition =
            items.indexOfFirst { it is HighOccupancyItem }
        return if (highOccupancyPosition > -1) {
            highOccupancyPosition + 1
        } else {
            intentHeaderPosition.coerceAtLeast(0)
        }
    }

    private fun addHighOccupancy(): Int {
        // With no header, the index is -1, so the banner goes to position 0.
        val index = intentHeaderPosition + 1
        items.add(index, HighOccupancyItem())
        return index
    }

    private fun isShowingHighOccupancy() =
        items.any { it is HighOccupancyItem }

    private fun isShowingGiftNudge() =
        items.any { it is GiftItem }

    private val intentHeaderPosition
        get() = items.indexOfFirst { it is IntentHeaderItem }

    private val intentHighOccupancyPosition
        get() = items.indexOfFirst { it is HighOccupancyItem }

    private fun getHasHighOccupancyJourney(list: List<IntentData>) =
        list.any { it.isHighOccupancy }

    private fun getGiftNudgeData(list: List<IntentData>) =
        list.firstOrNull { it.giftNudgeData != null }?.giftNudgeData

    /**
     * The incoming journeys are sorted with applySorting. A journey is kept only if no row already
     * in the list has the same transit legs. Each kept journey is mapped back to its IntentData by
     * journey id, so the result follows the sorted order and not the input order.
     */
    private fun processIntentData(newData: List<IntentData>): List<IntentData> {
        val keptData = mutableListOf<IntentData>()
        val intentList = getListIntentData().map { it.journey }
        val appletIntentList = newData.map { it.journey }.applySorting()
        appletIntentList.forEach {
            if (!intentList.any { intent -> intent.isSameJourneyByTransitLeg(it) }) {
                newData.firstOrNull { item -> item.journey.id == it.id }?.let { match -> keptData.add(match) }
            }
        }
        return keptData
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is JourneyOverviewViewHolder -> {
                val data = items[position] as IntentData
                holder.onBind(data.journey, showBottomDivider = isShowDivider(position))
                holder.itemView.setOnClickListener {
                    onCheckDebounce {
                        predictItemCallBack?.apply {
                            // The index is counted among TYPE_ITEM rows only and is worked out at
                            // click time, so banners inserted after binding do not shift it.
                            val index = items.filter { it.itemType == ListItem.TYPE_ITEM }.indexOf(data)
                            onIntentClicked(data, index)
                        }
                    }
                }
            }
            is NewJourneyOverviewViewHolder -> {
                val data = items[position] as IntentData
                holder.onBind(ReplacementVibeJourney(data.journey, emptyList()))
                holder.itemView.setOnClickListener {
                    onCheckDebounce {
                        predictItemCallBack?.apply {
                            val index = items.filter { it.itemType == ListItem.TYPE_ITEM }.indexOf(data)
                            onIntentClicked(data, index)
                        }
                    }
                }
            }
            is JourneyHeaderItemViewHolder -> {
                // Skipped while the flag is set, so a header that is already bound is not rebound
                // until its data changes.
                if (!this.intentHeaderItemBind) {
                    val headerItem = items[position] as IntentHeaderItem
                    holder.onBind(headerItem, predictItemCallBack)
                    this.intentHeaderItemBind = true
                }
            }
            is VoucherNudgeViewHolder -> {
                val nudgeItem = items[position] as VoucherNudge
                holder.onBind(predictItemCallBack, nudgeItem.itemNudge)
            }
            is GiftViewHolder -> {
                val data = items[position] as GiftItem
                holder.onBind(data)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // journey intent
            ListItem.TYPE_ITEM -> {
                if (isNewJourneyPlanner) {
                    NewJourneyOverviewViewHolder(parent)
                } else {
                    JourneyOverviewViewHolder(parent)
                }
            }
            // loading more
            ListItem.TYPE_LOADING -> LoadingMoreViewHolder(parent.inflateChild(R.layout.item_loading_more))
            // intent header with disruptions
            ListItem.TYPE_SECTION -> JourneyHeaderItemViewHolder(parent.inflateChild(R.layout.layout_journey_disruption))
            // high occupancy banner
            ListItem.TYPE_HIGH_OCCUPANCY_BANNER -> HighOccupancyViewHolder(parent, getIntentHeaderItem(), predictItemCallBack)
            // gift nudge
            ListItem.TYPE_GIFT_BANNER -> GiftViewHolder(parent)
            // voucher nudge
            ListItem.TYPE_NUDGE -> VoucherNudgeViewHolder(parent.inflateChild(R.layout.layout_voucher_nudge))
            else -> super.onCreateViewHolder(parent, viewType)
        }

    override fun showLoadingMoreItem() {
        // The loading row goes right after the journey rows.
        val positionItem = publicTransitItemCount()
        items.add(positionItem, IntentLoadMoreData())
        notifyItemInserted(positionItem)
    }

    override fun dismissLoadingMoreItem() {
        // Removes the row only if the item just before publicTransitItemCount() really is a
        // loading row, so a call with no loader shown leaves the list as it is.
        val index = publicTransitItemCount() - 1
        val findItem = items.getOrNull(index) as? IntentLoadMoreData
        if (findItem != null) {
            items.remove(findItem)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override val firstVibeJourney get() =
        (items[getFirstVibeJourneyIndex()] as? IntentData)?.journey

    override fun getFirstVibeJourneyIndex() = items.indexOfFirst { it is IntentData }

    /**
     * Updates only when the header's stored journey count differs from the number now available,
     * capped at take. For example, if the header holds 3 and the list has 10 journeys, take(6)
     * gives 6, so it updates; a later call finds 6 versus 6 and does nothing. The callback then
     * supplies a new banner for the changed header.
     */
    fun updateDisruptionMessage(take: Int) {
        val headerItem = getIntentHeaderItem() ?: return
        val newData = items.filterIsInstance<IntentData>().take(take)
        if (headerItem.intentData.size != newData.size) {
            headerItem.updateDisruptionMessage(newData)
            val newBannerItem = predictItemCallBack?.getBannerItem(headerItem)
            updateBannerItem(newBannerItem)
            intentHeaderItemBind = false
            notifyItemChanged(items.indexOf(headerItem))
        }
    }

    fun updateDisruptionNotification(state: DisruptionsNotificationState) {
        val headerItem = getIntentHeaderItem() ?: return
        val position = items.indexOf(headerItem)
        // The notification update returns an item that is stored in the header's slot, replacing
        // the old entry.
        items[position] = headerItem.updateDisruptionNotificationState(state)
        intentHeaderItemBind = false
        notifyItemChanged(position)
    }

    fun getIntentHeaderItem() =
        items.filterIsInstance<IntentHeaderItem>().firstOrNull()

    fun closeHighOccupancyBanner() {
        // Turning the flag off also stops later pages from adding the banner again.
        isHighOccupancyEnable = false
        val index = intentHighOccupancyPosition
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun setCallback(callBack: PredictItemCallBack) {
        this.predictItemCallBack = callBack
    }

    inner class LoadingMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Gets clicks and UI events from the rows. It also supplies the banner item built from a
     * header item.
     */
    interface PredictItemCallBack {
        fun onIntentClicked(journeyIntentPlanned: IntentData, position: Int)
        fun onMoreButtonClicked()
        fun showVoucherFullScreen(nudgeItem: NudgeItem)
        fun onLiveTickerClick(uri: Uri, title: String)
        fun getBannerItem(intentHeaderItem: IntentHeaderItem): BannerItem?
        fun intentHeaderLineCount(lineCount: Int)
        fun onDisruptionAlarmClicked()
        fun onCloseHighOccupancyClicked()
        fun onHighOccupancyClicked(fromPoi: RequestPoi?, toPoi: RequestPoi?)
        fun onDisruptionBellIconVisible(isVisible: Boolean)
    }
}
