/*
 * Sends one "relief_train_seen" event to the VIBE analytics tracker for each journey related to a
 * nudge item. onModalDataUpdated hands the item's related journeys to trackJourneys, which builds
 * each event's values; an empty list sends nothing.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.model.domain.feed.NudgeItem
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.utils.OpenForTesting

@OpenForTesting
class OccupancyModalViewModel : BaseViewModel() {

    private fun trackJourneys(journeys: List<VibeJourney>) {
        for (journey: VibeJourney in journeys) {
            // A fresh map for each journey, so no values carry over between events.
            val metaData: MutableMap<String, String> = mutableMapOf()
            with(journey) {
                metaData["from_name"] = departurePoi.name
                metaData["from_id"] = departurePoi.sourceId
                metaData["to_name"] = arrivalPoi.name
                metaData["to_id"] = arrivalPoi.sourceId
                // Timestamps go in as their toString text, because the map holds only strings.
                metaData["departure_time"] = departureTimestampPlanned.toString()
                metaData["arrival_time"] = arrivalTimestampPlanned.toString()
            }
            Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                eventName = "relief_train_seen",
                values = metaData
            )
        }
    }

    fun onModalDataUpdated(nudgeItem: NudgeItem) {
        trackJourneys(
            nudgeItem.data.relatedJourneys
        )
    }
}
