package com.cyletec.sojotravel.extensions.sojo

import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourneyIntent
import java.util.Locale

/**
 * Function to convert the origin/destination POI of a VibeJourneyIntent into a list of familiar stops (origin, destination).
 * The MOT of the stops is initialized from the MOT of the first leg of the journey.
 */
fun VibeJourneyIntent.toFamiliarStops(): List<Stop> =
    (this.legs.firstOrNull()?.transitMode ?: ModeOfTransport.UNKNOWN).motString.toUpperCase(Locale.UK).let { mot ->
        listOfNotNull(departurePoi?.toFamiliarStop(mot), arrivalPoi?.toFamiliarStop(mot))
    }
