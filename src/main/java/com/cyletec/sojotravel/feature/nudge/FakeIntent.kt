/*
 * Holds a list of VibeJourney objects that Gson reads from the "data" key.
 */
package com.cyletec.sojotravel.feature.nudge

import com.cyletec.model.domain.journey.VibeJourney
import com.google.gson.annotations.SerializedName

data class FakeIntent(
    @SerializedName("data")
    val journey: List<VibeJourney>
)
