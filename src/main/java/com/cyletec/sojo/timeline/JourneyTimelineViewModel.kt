/*
 * Keeps the journey timeline screen's state. It loads pages of journeys from the user repository
 * and flattens them into one list of day headers, journey items and a trailing footer. It pushes
 * changes to the adapter and drives the screen through LiveData flags. A full load (refreshData or
 * getJourney) clears the list, and handleFetchJourneyDone then builds it through
 * processNewJourneys and processMoreJourneys. Later pages come from the scroll listener through
 * getMoreJourney, which appends with processMoreJourneys. All paths share timelineItems, isGetting
 * and noMoreItems, and deletions and feedback edit timelineItems in place before notifying the
 * adapter at the same positions.
 */
package com.cyletec.sojo.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.model.JourneyItem
import com.cyletec.core.data.model.ListTimelineItem
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.sojo.R
import com.cyletec.sojo.timeline.adapter.ListCallback
import com.cyletec.sojo.timeline.adapter.RecyclerItemTouchHelper
import com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl
import com.cyletec.sojo.timeline.model.FooterItem
import com.cyletec.sojo.timeline.model.HeaderItem
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.android.recyclerview.LoadMoreScrollListener
import com.cyletec.utils.impls.rx.SimpleObserver
import com.cyletec.utils.utils.GsonUtils
import com.cyletec.utils.utils.TimestampHelper

import java.util.Date

/**
 * Acts as the adapter's ListCallback, so row taps and feedback buttons arrive here; the
 * constructor registers itself with the adapter in init.
 */
class JourneyTimelineViewModel(
    val timelineAdapter: TimelineAdapterImpl,
    private val preferencesRepository: PreferencesRepository,
    private val userRepository: UserRepository,
    private val context: Context
) : BaseViewModel(), ListCallback {

    /**
     * Visibility flags are set with value, which must happen on the main thread; the dialog
     * triggers below that use postValue may also be fed from other threads.
     */
    val tryAgainJourneyVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()
    val layoutJourneyListVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()
    val emptyJourneyVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()
    val isOnSwipeToRefreshing: LiveData<Boolean> = MutableLiveData<Boolean>()
    val recycleViewVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()
    val showWrongFeedbackDialog: LiveData<JourneyItem> = MutableLiveData<JourneyItem>()
    val showJourneyDetailScreen: LiveData<Bundle> = MutableLiveData<Bundle>()
    /**
     * Carries the adapter position of the swiped row that is waiting for the user's deletion
     * confirmation.
     */
    val showJourneyDeletionConfirmDialog: LiveData<Int> = MutableLiveData<Int>()
    val showErrorDeletionDialog: LiveData<Int> = MutableLiveData<Int>()
    val showJourneyFeedbackFailureDialog: LiveData<Boolean> = MutableLiveData<Boolean>()
    val feedbackIntroVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        timelineAdapter.setListCallback(this)
    }

    /**
     * Asks for the next page whenever the RecyclerView scrolls near the end; refreshData resets
     * its state so paging can start again from the top.
     */
    val endlessScrollListener: LoadMoreScrollListener = object : LoadMoreScrollListener(timelineAdapter) {
        override fun onLoadMore(page: Int, pagedItemCount: Int, view: RecyclerView) = getMoreJourney()
    }
    val swipeOnRefreshListener = SwipeRefreshLayout.OnRefreshListener { onRefresh() }
    /**
     * Rows can only be swiped left and cannot be dragged. Only journey rows react, so headers and
     * the footer are ignored.
     */
    private val itemTouchHelper = ItemTouchHelper(
        RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT) { viewHolder, _, _ ->
            if (viewHolder is TimelineAdapterImpl.ItemViewHolder) {
                // The first swipe asks for confirmation and clears the stored preference, so every
                // later swipe deletes the journey at once.
                if (shouldShowTimelineDeletionDialog) {
                    setShouldShowTimelineDeletionDialog(false)
                    showJourneyDeletionDialog(viewHolder.adapterPosition)
                } else {
                    deleteJourneyFromPresenter(viewHolder.adapterPosition)
                }
            }
        }
    )
    /**
     * Ordered as header, journeys of that day, next header and so on, with one FooterItem at the
     * end; positions here match adapter positions one to one.
     */
    val timelineItems = arrayListOf<ListTimelineItem>()
    /**
     * True while a full load or a page load is in flight; fetchJourneys and handleDeletedJourney
     * check it.
     */
    private var isGetting = false
    /**
     * Set once a page comes back shorter than NUMBER_ITEM_PER_PAGE or empty, which stops
     * getMoreJourney; cleared only by resetLoadmoreState.
     */
    private var noMoreItems = false
    /**
     * Row redrawn by showJourneyFeedbackFailure so the failed feedback buttons return to their
     * previous look.
     */
    var selectedItemPosition: Int? = null

    fun hasJourneyTimeline(): Boolean = timelineItems.isNotEmpty()

    private fun addJourneyHeader(date: Date) {
        timelineItems.add(HeaderItem(TimestampHelper.getDateWithoutTime(date)))
    }

    fun addJourney(position: Int) {
        timelineAdapter.onItemInserted(position)
    }

    fun deleteJourney(position: Int) {
        timelineAdapter.onItemRemoved(position)
    }

    fun deleteJourneys(startPosition: Int, list: Int) {
        timelineAdapter.onItemRangeRemoved(startPosition, list)
    }

    /**
     * Skips the request while another load is running, so repeated refresh gestures do not start
     * parallel full loads.
     */
    private fun fetchJourneys() {
        if (!isGetting) {
            getJourney()
        }
    }

    /**
     * Get the last JourneyItem in the list timelineItems.
     * @return The last JourneyItem of the list or Null when there is none.
     */
    private fun getLastJourneyItem(): JourneyItem? {
        return timelineItems.lastOrNull { it is JourneyItem } as? JourneyItem
    }

    /**
     * Start time of the last journey in the list, sent as the paging cursor; with no journey
     * loaded it falls back to the current time.
     */
    private fun getLastTimestamp(): Long {
        return getLastJourneyItem()?.journey?.startTime ?: System.currentTimeMillis()
    }

    /**
     * Clears the list before asking for data, so getLastTimestamp here always returns the current
     * time and the first page starts from now. The adapter is told at once that its data changed.
     */
    fun getJourney() {
        timelineItems.clear()
        resetJourneys()
        isGetting = true
        // The subscription is tied to the ViewModel's lifetime through untilCleared.
        userRepository.requestTimeline(getLastTimestamp(), NUMBER_ITEM_PER_PAGE).compose(applySingleSchedulers())
            .subscribeWith(object : SimpleObserver<List<JourneyItem>>() {
                override fun onCompleted(status: Boolean, data: List<JourneyItem>?, error: Throwable?) {
                    hideLoadingIndicator()
                    isGetting = false
                    handleFetchJourneyDone(status, data)
                }
            })
            .let(::untilCleared)
    }

    /**
     * An empty but successful response shows the empty state, while a failed one shows the
     * try-again layout. Only a non-empty list reaches processNewJourneys, which needs at least one
     * item.
     */
    private fun handleFetchJourneyDone(status: Boolean, data: List<JourneyItem>?) {
        if (status) {
            if (!data.isNullOrEmpty()) {
                handleJourneyItems(data, false)
            } else {
                showEmptyJourneys()
            }
        } else {
            showLoadJourneysFailed()
        }
    }

    /**
     * Shows the adapter's loading row until the reply arrives.
     */
    private fun getMoreJourney() {
        if (noMoreItems) return
        isGetting = true
        showLoadMore()
        userRepository.requestTimeline(getLastTimestamp(), NUMBER_ITEM_PER_PAGE).compose(applySingleSchedulers())
            .subscribeWith(object : SimpleObserver<List<JourneyItem>>() {
                override fun onCompleted(status: Boolean, data: List<JourneyItem>?, error: Throwable?) {
                    isGetting = false
                    hideLoadMore()
                    handleCompleteLoadMoreJourney(data)
                }
            })
            .let(::untilCleared)
    }

    private fun hideLoadingIndicator() {
        asMutable(isOnSwipeToRefreshing)?.value = false
    }

    // If result is Null or empty we consider that there is no more item to load
    private fun handleCompleteLoadMoreJourney(data: List<JourneyItem>?) {
        if (data.isNullOrEmpty()) {
            noMoreItems = true
            return
        }
        // For example, a page of 7 items is shorter than 10, so it is taken as the last page,
        // while exactly 10 items allows one more request.
        noMoreItems = data.size < NUMBER_ITEM_PER_PAGE
        handleJourneyItems(data, true)
    }

    /**
     * Both paths end by rebuilding the footer and refreshing the confirmation summary and feedback
     * intro, because these depend on the whole list.
     */
    private fun handleJourneyItems(journeys: List<JourneyItem>, isLoadMore: Boolean) {
        if (isLoadMore) {
            processMoreJourneys(journeys)
        } else {
            processNewJourneys(journeys.toMutableList())
        }
        updateFooter()
        updateConfirmationStatus()
        updateShowFeedbackIntro()
    }

    /**
     * The first journey always opens a new header. The rest then go through processMoreJourneys,
     * which compares their days against this first item.
     */
    private fun processNewJourneys(journeys: MutableList<JourneyItem>) {
        if (journeys.size < NUMBER_ITEM_PER_PAGE) {
            noMoreItems = true
        }
        // Indexing is safe only because handleFetchJourneyDone passes a non-empty list. The list
        // is a copy made by toMutableList, so removeAt leaves the caller's list untouched.
        val firstItem = journeys[0]
        journeys.removeAt(0)
        addJourneyHeader(TimestampHelper.getDateWithoutTime(firstItem.journey.startTime))
        timelineItems.add(firstItem)
        processMoreJourneys(journeys)
    }

    /**
     * Drops the trailing footer before appending so new items go above it; updateFooter adds it
     * back afterwards.
     */
    private fun processMoreJourneys(journeys: List<JourneyItem>) {
        val index = timelineItems.size - 1
        if (index >= 0 && isFooterPosition(index)) {
            // Remove old FooterItem
            timelineItems.removeAt(index)
        }
        // With fewer than two items there is no journey to compare with, so lastDate stays null
        // and the first new journey gets a header.
        var lastDate: Date? = null
        if (timelineItems.size >= 2) {
            lastDate = getLastJourneyItem()?.journey?.let { TimestampHelper.getDateWithoutTime(it.startTime) }
        }
        for (journeyItem in journeys) {
            val currentDate = TimestampHelper.getDateWithoutTime(journeyItem.journey.startTime)
            // A header is added whenever the day moves earlier. For example, journeys on days 5, 5
            // and 4 after an existing day-5 item give item, item, then a day-4 header and its
            // item.
            if (lastDate == null || lastDate.after(currentDate)) {
                addJourneyHeader(currentDate)
                lastDate = currentDate
            }
            timelineItems.add(journeyItem)
        }
        showJourneys(timelineItems)
    }

    /**
     * Looks positions up by journey id, because indexes shift when items are inserted or removed
     * while a request is running; it returns -1 when the journey is gone.
     */
    private fun getTimelineItemPositionFromJourneyId(journeyId: String): Int {
        timelineItems.forEachIndexed { index, model ->
            if ((model as? JourneyItem)?.journey?.id == journeyId) return index
        }
        return -1
    }

    private fun isHeaderPosition(position: Int): Boolean = timelineItems[position] is HeaderItem

    private fun isFooterPosition(position: Int): Boolean = timelineItems[position] is FooterItem

    /**
     * For example, in [Header, A, Footer, …] or [Header, A, Header, B, Footer], deleting A at 1
     * finds a header before it and a header or footer after it. That header would be left empty,
     * so it goes too.
     */
    private fun needRemoveHeader(itemPosition: Int): Boolean {
        val isInRange = timelineItems.size > itemPosition + 1 && itemPosition - 1 >= 0
        val isNextHeaderOrFooter = isFooterPosition(itemPosition + 1) || isHeaderPosition(itemPosition + 1)
        // Should delete header only if there are only 1 item of the current header,
        // otherwise should delete the journey item only
        return isInRange && isNextHeaderOrFooter && isHeaderPosition(itemPosition - 1)
    }

    private fun updateTimelineItemsWhenDeletingJourney(itemPosition: Int) {
        // Three items can only be a single header, its journey and the footer, so deleting that
        // journey leaves nothing to show.
        if (timelineItems.size == 3) {
            // if only header + journey + footer => Clear all
            timelineItems.clear()
            showEmptyJourneys()
        } else if (timelineItems.size > 3) {
            if (needRemoveHeader(itemPosition)) {
                // The later index is removed first so that itemPosition - 1 still points at the
                // header; the adapter is notified in the same order.
                timelineItems.removeAt(itemPosition)
                timelineItems.removeAt(itemPosition - 1)
                deleteJourney(itemPosition)
                deleteJourney(itemPosition - 1)
            } else {
                // Should delete header only if there are only 1 item of the current header
                if (isHeaderPosition(itemPosition - 1)) {
                    // refresh the next item, which becomes the first one under this header
                    refreshJourney(itemPosition + 1)
                }
                timelineItems.removeAt(itemPosition)
                deleteJourney(itemPosition)
            }
        }
        // When the list was cleared, updateFooter adds nothing because the list is empty.
        updateFooter()
        updateConfirmationStatus()
        updateShowFeedbackIntro()
    }

    /**
     * A deletion that finishes during a reload is reported as failed, because the list is being
     * rebuilt and the position may no longer match.
     */
    private fun handleDeletedJourney(itemPosition: Int, status: Boolean, data: Boolean?) {
        if (status && data == true && !isGetting) {
            updateTimelineItemsWhenDeletingJourney(itemPosition)
        } else {
            showErrorDeletionDialog(itemPosition)
        }
    }

    /**
     * The id is taken from the current position before the request; on completion the position is
     * looked up again by that id, and nothing happens if the journey has gone.
     */
    fun deleteJourneyFromPresenter(position: Int) {
        if (timelineItems.size > 0) {
            val id = (timelineItems[position] as JourneyItem).journey.id
            userRepository.deleteJourney(id).subscribeWith(object : SimpleObserver<Boolean>() {
                override fun onCompleted(status: Boolean, data: Boolean?, error: Throwable?) {
                    val currentPosition = getTimelineItemPositionFromJourneyId(id)
                    if (currentPosition >= 0) handleDeletedJourney(currentPosition, status, data)
                }
            }).let(::untilCleared)
        } else {
            showEmptyJourneys()
        }
    }

    val shouldShowTimelineDeletionDialog: Boolean
        get() = preferencesRepository.getShouldShowTimelineDeletionDialog()

    fun setShouldShowTimelineDeletionDialog(shouldShow: Boolean) {
        preferencesRepository.setShouldShowTimelineDeletionDialog(shouldShow)
    }

    fun hideLoadMore() {
        timelineAdapter.setLoadingMore(false)
    }

    fun loadJourney() {
        refreshData()
    }

    /**
     * Handles results from the journey detail screen. Result 13 carries the updated journey as
     * JSON under "journey_item", and result 12 carries the id of a deleted journey under
     * "journey_id".
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11) {
            when (resultCode) {
                13 -> {
                    data?.getStringExtra("journey_item")?.let { json ->
                        updateTimelineItemsAfterFeedback(GsonUtils.fromJson(json, JourneyItem::class.java))
                    }
                }

                12 -> {
                    data?.getStringExtra("journey_id")?.let { journeyId -> updateTimelineItemsFromDeletedJourney(journeyId) }
                }
            }
        }
    }

    /**
     * Replaces the stored item in place and redraws only that row. The feedback intro is
     * recomputed even when the journey is no longer in the list.
     */
    fun updateTimelineItemsAfterFeedback(journeyItem: JourneyItem) {
        val position = getTimelineItemPositionFromJourneyId(journeyItem.journey.id)
        if (position >= 0) {
            timelineItems[position] = journeyItem
            refreshJourney(position)
        }
        updateShowFeedbackIntro()
    }

    fun updateTimelineItemsFromDeletedJourney(journey: String) {
        val position = getTimelineItemPositionFromJourneyId(journey)
        if (position >= 0) updateTimelineItemsWhenDeletingJourney(position)
    }

    /**
     * Request the API and send Correct Journey Feedback
     */
    fun sendCorrectJourneyFeedback(journeyItem: JourneyItem) {
        sendJourneyFeedback(journeyItem, true, null)
    }

    /**
     * Request the API and send Wrong Journey Feedback
     */
    fun sendWrongJourneyFeedback(journeyItem: JourneyItem, detailMessage: String) {
        sendJourneyFeedback(journeyItem, false, detailMessage)
    }

    /**
     * Request the API and send Journey Feedback
     */
    fun sendJourneyFeedback(journey: JourneyItem, isConfirmed: Boolean, correctActivity: String? = null) {
        // On success the feedback intro preference is switched off, so the intro stays hidden from
        // then on. A failure is signalled only when the observer receives an error.
        userRepository.sendJourneyFeedback(journey, isConfirmed, correctActivity).compose(applySingleSchedulers())
            .subscribeWith(object : SimpleObserver<JourneyItem>() {
                override fun onCompleted(status: Boolean, data: JourneyItem?, error: Throwable?) {
                    super.onCompleted(status, data, error)
                    if (status && data != null) {
                        showJourneyFeedbackSuccess(data)
                        preferencesRepository.setShouldShowFeedbackIntro(false)
                        updateShowFeedbackIntro()
                    } else error?.let { showJourneyFeedbackFailure(it) }
                }
            }).let(::untilCleared)
    }

    /**
     * Counts journeys that have feedback against all journeys; headers and the footer are left
     * out.
     */
    private fun updateConfirmationStatus() {
        val journeyItems = timelineItems.filter { it is JourneyItem }
        val confirmedItems = journeyItems.filter { (it as JourneyItem).feedback != null }
        updateConfirmationStatus(journeyItems.size, confirmedItems.size)
    }

    private fun updateConfirmationStatus(totalCount: Int, confirmedCount: Int) {
        // The formatted summary is not used
        String.format(context.getString(R.string.profile_screen_detail_confirmed_android), confirmedCount, totalCount)
    }

    /**
     * Shows the intro only while the preference allows it and at least one loaded journey still
     * has no feedback.
     */
    private fun updateShowFeedbackIntro() {
        if (!preferencesRepository.getShouldShowFeedbackIntro()) {
            asMutable(feedbackIntroVisibility)?.value = false
        } else {
            asMutable(feedbackIntroVisibility)?.value = timelineItems.any { it is JourneyItem && it.feedback == null }
        }
    }

    /**
     * The footer stores the timestamp of the last journey, so it is replaced after every change;
     * on an empty list no footer is added.
     */
    private fun updateFooter() {
        val index = timelineItems.size - 1
        if (index >= 0) {
            // if last item is footer -> Update it. Otherwise Add it
            if (isFooterPosition(index)) {
                timelineItems[index] = FooterItem(getLastTimestamp())
                refreshJourney(index)
            } else {
                timelineItems.add(FooterItem(getLastTimestamp()))
                addJourney(index + 1)
            }
        }
    }

    /**
     * Resets paging before fetching, so a new full load can page again after an earlier one
     * reached the end.
     */
    fun refreshData() {
        showLoadingIndicator()
        resetLoadMoreScrollListener()
        fetchJourneys()
    }

    private fun resetLoadMoreScrollListener() {
        resetLoadmoreState()
        endlessScrollListener.resetState()
    }

    private fun resetLoadmoreState() {
        noMoreItems = false
    }

    fun refreshJourney(position: Int) {
        timelineAdapter.onItemChanged(position)
    }

    fun resetJourneys() {
        timelineAdapter.onDataSetChanged()
    }

    /**
     * Keeps the list layout visible but hides the RecyclerView, so the empty view shows inside it;
     * the feedback intro is hidden too.
     */
    fun showEmptyJourneys() {
        asMutable(layoutJourneyListVisibility)?.value = true
        asMutable(tryAgainJourneyVisibility)?.value = false
        asMutable(recycleViewVisibility)?.value = false
        asMutable(emptyJourneyVisibility)?.value = true
        asMutable(feedbackIntroVisibility)?.value = false
    }

    fun showErrorDeletionDialog(position: Int) {
        asMutable(showErrorDeletionDialog)?.postValue(position)
    }

    fun showJourneyDeletionDialog(position: Int) {
        asMutable(showJourneyDeletionConfirmDialog)?.postValue(position)
    }

    fun showJourneyFeedbackFailure(error: Throwable) {
        asMutable(showJourneyFeedbackFailureDialog)?.postValue(true)
        selectedItemPosition?.let { timelineAdapter.onItemChanged(it) }
    }

    fun showJourneyFeedbackSuccess(journeyItem: JourneyItem) {
        updateTimelineItemsAfterFeedback(journeyItem)
    }

    /**
     * The adapter receives the ViewModel's own list, and later in-place edits are announced
     * through the onItem* calls.
     */
    fun showJourneys(timelineItems: List<ListTimelineItem>) {
        timelineAdapter.setTimelineItems(timelineItems)
        asMutable(layoutJourneyListVisibility)?.value = true
        asMutable(tryAgainJourneyVisibility)?.value = false
        asMutable(recycleViewVisibility)?.value = true
        asMutable(emptyJourneyVisibility)?.value = false
    }

    fun showLoadJourneysFailed() {
        asMutable(layoutJourneyListVisibility)?.value = false
        asMutable(tryAgainJourneyVisibility)?.value = true
    }

    fun showLoadMore() {
        timelineAdapter.setLoadingMore(true)
    }

    fun showLoadingIndicator() {
        asMutable(isOnSwipeToRefreshing)?.value = true
        asMutable(layoutJourneyListVisibility)?.value = false
        asMutable(tryAgainJourneyVisibility)?.value = false
    }

    /**
     * Calls getJourney directly, bypassing the in-flight check in fetchJourneys.
     */
    fun onLayoutTryAgainLoadJourneysClick() {
        asMutable(tryAgainJourneyVisibility)?.value = false // To remove the try again layout
        getJourney()
    }

    fun onNetworkStateChanged(hasNetwork: Boolean) {
        if (hasNetwork) {
            loadJourney()
        } else showLoadJourneysFailed()
    }

    fun onRefresh() {
        asMutable(tryAgainJourneyVisibility)?.value = false
        refreshData()
    }

    /**
     * The detail screen receives the journey as JSON under JourneyItem.TAG along with its list
     * position.
     */
    override fun openJourneyDetailScreen(item: JourneyItem, position: Int) {
        val bundle = Bundle()
        bundle.putString(JourneyItem.TAG, GsonUtils.toJson(item))
        bundle.putInt("position", position)
        asMutable(showJourneyDetailScreen)?.value = bundle
    }

    /**
     * Remembers the row so a feedback failure can redraw it.
     */
    override fun onCorrectFeedbackClicked(item: JourneyItem, position: Int) {
        sendCorrectJourneyFeedback(item)
        selectedItemPosition = position
    }

    /**
     * Wrong feedback needs a detail message first, so it only opens the dialog;
     * sendWrongJourneyFeedback sends it later.
     */
    override fun onWrongFeedbackClicked(item: JourneyItem, position: Int) {
        asMutable(showWrongFeedbackDialog)?.value = item
    }

    /**
     * Get the item Touch helper
     */
    fun getItemTouchHelper(): ItemTouchHelper = itemTouchHelper

    companion object {
        /**
         * Page size for every timeline request and the threshold that decides whether more pages
         * exist.
         */
        const val NUMBER_ITEM_PER_PAGE: Int = 10
    }
}
