package com.cyletec.sojotravel.data.repository

import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.routing.Departure
import com.cyletec.model.domain.routing.DepartureBoard
import com.cyletec.model.domain.routing.DeparturesRequest
import com.cyletec.sojotravel.extensions.fromStop
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.Routing
import dagger.Lazy
import io.reactivex.Single

@OpenForTesting
class StationRepository(private val routing: Lazy<Routing>) {

    fun getDepartureInformation(
        stop: Stop,
        resultLimit: Int? = null,
        timeFrom: Long = System.currentTimeMillis(),
        liveRequest: Boolean = false
    ): Single<DepartureBoard> {
        // limitResults is applied only when resultLimit is non-null. Otherwise no limit is set on
        // the builder.
        val departureRequest = DeparturesRequest.Builder().fromStop(stop).departAfter(timeFrom)
        resultLimit?.let { departureRequest.limitResults(it) }

        // The request is built and sent on each subscription, not when this method is called.
        return Single.create { emitter ->
            routing.get().getDepartures(
                    departureRequest.build(),
                    object : ApiCallback<List<Departure>> {
                        override fun success(result: List<Departure>) {
                            // Results fill only the first list, and the second is always empty
                            // here.
                            val timetableDepartures = DepartureBoard(result, emptyList())
                            emitter.onSuccess(timetableDepartures)
                        }

                        override fun error(error: AxonError) {
                            // Routing errors reach subscribers unchanged through onError.
                            emitter.onError(error)
                        }
                    })
        }

    }
}
