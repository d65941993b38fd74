/*
 * Gson type token that carries the ReplacementVibeJourney type for generic-aware deserialization.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.gson.reflect.TypeToken

class ReplacementVibeJourneyToken(): TypeToken<ReplacementVibeJourney>()
