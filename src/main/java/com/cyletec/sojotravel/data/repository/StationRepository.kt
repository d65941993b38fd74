/*
 * Fetches the departure board of a stop by turning the callback-based Routing call into an RxJava
 * Single.
 */
package com.cyletec.sojotravel.data.repository

import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.routing.DepartureBoard
import com.cyletec.model.domain.routing.DeparturesRequest
import com.cyletec.sojotravel.extensions.fromStop
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.Routing
import dagger.Lazy
import io.reactivex.Single

@OpenForTesting
class StationRepository(private val routing: Lazy<Routing>) {

    /**
     * timeFrom is in epoch milliseconds and defaults to the moment of this call, not of
     * subscription. resultLimit is applied only when non-null.
     */
    fun getDepartureInformation(
        stop: Stop,
        resultLimit: Int? = null,
        timeFrom: Long = System.currentTimeMillis(),
        liveRequest: Boolean = false
    ): Single<DepartureBoard> {
        val departureRequest = DeparturesRequest.Builder().fromStop(stop).departAfter(timeFrom)
        resultLimit?.let { departureRequest.limitResults(it) }

        // The request is built and the Routing instance is resolved on each subscription, so every
        // subscriber triggers its own call. The callback's success or AxonError ends the Single.
        return Single.create { emitter ->
            routing.get().getDepartureBoard(
                    departureRequest.build(),
                    object : ApiCallback<DepartureBoard> {
                        override fun success(result: DepartureBoard) {
                            // The board carries the departures and the service messages of the stop.
                            emitter.onSuccess(result)
                        }

                        override fun error(error: AxonError) {
                            emitter.onError(error)
                        }
                    })
        }

    }
}
