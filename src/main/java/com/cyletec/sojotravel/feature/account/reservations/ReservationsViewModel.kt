/*
 * Loads the user's active orders from the Upstream client and exposes them as one LiveData that
 * moves from Loading to either Success or Error. Each fetchReservations call posts Loading first
 * and then the callback posts the outcome, so a screen can show progress until the request ends.
 */
package com.cyletec.sojotravel.feature.account.reservations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult
import dagger.Lazy

/** Handles loading the user's reservations/orders from Upstream. */
class ReservationsViewModel(private val upstreamClient: Lazy<UpstreamClient>) : BaseViewModel() {
    /** Live data holding the loading state and the user's upcoming reservations. */
    val createdReservations: LiveData<ApiResult<List<UpstreamOrder>>> = MutableLiveData()

    fun fetchReservations() {
        // postValue can be called from any thread, so both this call and the callback can post
        // wherever they run; if asMutable() returns null nothing is posted.
        createdReservations.asMutable()?.postValue(ApiResult.Loading)
        upstreamClient.get().getOrders(
            state = UpstreamOrderState.ACTIVE,
            fetchOrderDetails = true,
            callback = object : CoreApiCallback<List<UpstreamOrder>> {
                override fun onError(throwable: Throwable) {
                    createdReservations.asMutable()?.postValue(ApiResult.Error(throwable))
                }

                // Keeps only orders whose isReservationFuture is true and sorts them ascending by
                // timestamp, so the soonest reservation comes first; an empty result still posts
                // Success with an empty list.
                override fun onSuccess(value: List<UpstreamOrder>) {
                    // show only future reservations sorted by date
                    val futureReservations = value
                        .filter { it.isReservationFuture }
                        .sortedBy { it.displayDate.time }
                    createdReservations.asMutable()?.postValue(ApiResult.Success(futureReservations))
                }
            }
        )
    }
}
