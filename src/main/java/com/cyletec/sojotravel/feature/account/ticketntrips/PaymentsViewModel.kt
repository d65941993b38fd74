/*
 * Loads orders page by page, fetching processing and finished orders in parallel and merging them
 * into one list. Results for the first page go to firstOrders and results for later pages go to
 * moreOrders, each as Loading, then Success or Error. A failed request is remembered so that
 * onNetworkAvailable can retry it, and starting any new request clears that memory.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.toCoreApiCallback
import com.cyletec.utils.impls.ApiResult

import dagger.Lazy

import io.reactivex.Single

class PaymentsViewModel(
    private val upstreamClient: Lazy<UpstreamClient>
) : BaseViewModel() {

    val firstOrders: LiveData<ApiResult<List<UpstreamOrder>>> = MutableLiveData()
    val moreOrders: LiveData<ApiResult<List<UpstreamOrder>>> = MutableLiveData()

    /**
     * Page number and partner id of the most recent failed request; it is null again as soon as a
     * new request subscribes.
     */
    private var lastFailedRequest: Pair<Int, String?>? = null

    private fun getOrders(
        pageNumber: Int = FIRST_PAGE_NUMBER,
        state: UpstreamOrderState,
        partnerId: String? = null
    ): Single<List<UpstreamOrder>> {
        // Wraps the callback-based client call in a Single; the client is resolved lazily from the
        // Lazy when the Single runs.
        return Single.create<List<UpstreamOrder>>({ emitter ->
            upstreamClient.get().getOrders(
                state,
                partnerId = partnerId,
                pageNumber = pageNumber,
                pageSize = ITEM_PER_PAGE,
                callback = emitter.toCoreApiCallback()
            )
        })
            // A failed request for processing orders falls back to an empty list
            .onErrorResumeNext { if (state == UpstreamOrderState.PROCESSING) Single.just(listOf()) else Single.error(it) }
    }

    private fun getOrdersUpdatedLiveData(pageNumber: Int) =
        if (pageNumber == FIRST_PAGE_NUMBER) firstOrders else moreOrders

    fun getOrders(
        pageNumber: Int = FIRST_PAGE_NUMBER,
        partnerId: String? = null
    ) {
        // Both state queries use the same page number and ask for 10 orders each, so one page can
        // hold up to 20 orders, with processing orders first.
        Single.zip(
            getOrders(pageNumber, UpstreamOrderState.PROCESSING, partnerId),
            getOrders(pageNumber, UpstreamOrderState.FINISHED, partnerId)) { processingOrders, finishedOrders ->
                processingOrders + finishedOrders
            }
            .compose(applySingleSchedulers())
            .doOnSubscribe { 
                lastFailedRequest = null
                getOrdersUpdatedLiveData(pageNumber).asMutable()?.postValue(ApiResult.Loading)
            }
            .doOnError { lastFailedRequest = Pair(pageNumber, partnerId) }
            .subscribe({
                getOrdersUpdatedLiveData(pageNumber).asMutable()?.postValue(ApiResult.Success(it))
            }, {
                getOrdersUpdatedLiveData(pageNumber).asMutable()?.postValue(ApiResult.Error(it))
            })
            .let { untilCleared(it) }
    }

    // Retries the last failed request, unless it was for the first page
    fun onNetworkAvailable() {
        lastFailedRequest?.let {
            if (it.first == FIRST_PAGE_NUMBER) null
            else it
        }?.let {
            getOrders(it.first, it.second)
        }
    }

    companion object {
        /**
         * Pages count from zero; page 0 updates firstOrders and any other number updates
         * moreOrders.
         */
        const val FIRST_PAGE_NUMBER = 0
        private const val ITEM_PER_PAGE = 10
    }
}
