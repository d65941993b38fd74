/*
 * Requests one public-transport journey from the last known location to a given POI and publishes
 * the outcome as an ApiResult. The request asks for one result, follows the global accessibility
 * setting and has leg replacement turned off. The Single from GetJourneyUseCase is scheduled,
 * mapped to ReplacementVibeJourney items and handed to untilCleared. Only the first journey
 * becomes a Success, while an empty result, a missing location or a stream error each post an
 * Error.
 */
package com.cyletec.jp.ui.results.journeys.recalculate

import androidx.lifecycle.LiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.data.usecase.GetJourneyUseCase
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.model.domain.routing.RoutingRequestTransportMode
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.jp.extensions.fromVibeJourneys

class RecalculatingRouteViewModel(
    private val locationLiveData: LocationLiveData,
    private val getJourneyUseCase: GetJourneyUseCase
) : BaseViewModel() {

    /**
     * Exposed as read-only LiveData; the view model writes to it through asMutable().
     */
    val recalculateRouteResult: LiveData<ApiResult<ReplacementVibeJourney>> = SingleLiveEvent()

    fun recalculateRouteTo(targetPoi: RequestPoi) {
        // The location is read once, without waiting for an update; when it is null, no request is
        // made and the run branch below posts an Error.
        locationLiveData.lastLocationSync?.let { location ->
            val journeyRequest = SojoRoutingRequestBuilder
                .builder(location.toLatLng().toMyLocationPoi(), targetPoi)
                .limit(1)
                .setAccessibilityMode(AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)
                .addTransportModes(listOf(RoutingRequestTransportMode.PUBLIC_TRANSPORT))
                .legReplacement(false)
            untilCleared(
                getJourneyUseCase.getVibeJourneys(journeyRequest.build())
                    .compose(applySingleSchedulers())
                    .map { it.fromVibeJourneys() }
                    .subscribe({
                        // Only the first mapped journey is used; an empty list posts an Error with
                        // the same message as a missing location.
                        it.firstOrNull()?.let { journey ->
                            recalculateRouteResult.asMutable()?.postValue(ApiResult.Success(journey))
                        } ?: run {
                            recalculateRouteResult.asMutable()?.postValue(ApiResult.Error(Exception("No Journey Found")))
                        }
                    }, {
                        // Errors from the use case or from the mapping step are posted unchanged
                        // as the Error cause.
                        recalculateRouteResult.asMutable()?.postValue(ApiResult.Error(it))
                    })
            )
        } ?: run {
            // postValue delivers the value on the main thread, even though this branch runs
            // synchronously inside recalculateRouteTo.
            recalculateRouteResult.asMutable()?.postValue(ApiResult.Error(Exception("No Journey Found")))
        }
    }
}
