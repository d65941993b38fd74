/*
 * Loads a transport trip by id on a computation thread and turns its stop list into linked
 * StationSegment objects. Each segment is marked as first, last, current or cancelled. The result
 * is published through transportTripData as Loading, then Success or Error. getTransportTrip is
 * the only writer of the lateinit stationName, so it must run before that field is read.
 */
package com.cyletec.sojotravel.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.RefreshableViewModel
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.model.domain.journey.VibeTripStopStatus
import com.cyletec.sojotravel.data.model.StationSegment
import com.cyletec.sojotravel.data.repository.TransportTripRepository
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult
import io.reactivex.schedulers.Schedulers

class TransportTripViewModel(
    private val transportTripRepository: TransportTripRepository,
    accessibilityModeUseCase: AccessibilityModeUseCase
) : RefreshableViewModel() {

    /**
     * Set by getTransportTrip; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stationName: String

    /**
     * Represents the [VibeTransportTrip] and list of [StationSegment] which can be observed as LiveData.
     */
    val transportTripData: LiveData<ApiResult<TransportTripDataHolder>> = MutableLiveData()
    /**
     * Lazy, so the use case is queried on first read and the value is kept for the life of this
     * view model.
     */
    val isAccessibilityModeEnabled: Boolean by lazy { accessibilityModeUseCase.isEnabledAccessibilityMode() }

    fun getTransportTrip(tripId: String, stationName: String) {
        this.stationName = stationName
        transportTripRepository.getTransportTrip(tripId)
            .subscribeOn(Schedulers.computation())
            .map { transportTrip ->
                val stationSegments = transportTrip.stopList.mapIndexed { index, stop ->
                    StationSegment(
                        stop,
                        index == 0,
                        index == transportTrip.stopList.size - 1
                    )
                }
                var isCancelledPart = false
                stationSegments.forEachIndexed { index, station ->
                    station.previousStationSegment = stationSegments.getOrNull(index - 1)
                    station.nextStationSegment = stationSegments.getOrNull(index + 1)
                    station.isCurrentStation = stationName == station.stationName
                    // The flag carries across stops in list order and changes before it is
                    // assigned, so a BEGIN stop is itself cancelled and an END stop is not;
                    // statuses [normal, BEGIN, normal, END] give cancelled [false, true, true,
                    // false].
                    when (station.stopDetail.status) {
                        VibeTripStopStatus.BEGIN_PARTIAL_CANCELLATION -> isCancelledPart = true
                        VibeTripStopStatus.END_PARTIAL_CANCELLATION -> isCancelledPart = false
                        else -> Unit
                    }
                    station.isCancelled = isCancelledPart
                }
                TransportTripDataHolder(transportTrip, stationSegments)
            }.compose(applySingleSchedulers())
            .doOnSubscribe { transportTripData.asMutable()?.postValue(ApiResult.Loading) }
            .subscribe(
                { holder: TransportTripDataHolder -> transportTripData.asMutable()?.postValue(ApiResult.Success(holder)) },
                { throwable: Throwable -> transportTripData.asMutable()?.postValue(ApiResult.Error(throwable)) })
            .let(::untilCleared)
    }

    data class TransportTripDataHolder(
        val trip: VibeTransportTrip,
        val segments: List<StationSegment>
    )
}
