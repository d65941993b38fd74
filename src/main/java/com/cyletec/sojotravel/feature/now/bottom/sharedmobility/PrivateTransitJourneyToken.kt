/*
 * Gson type token that carries the PrivateTransitJourney type for generic-aware deserialization.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.google.gson.reflect.TypeToken

class PrivateTransitJourneyToken(): TypeToken<PrivateTransitJourney>()
