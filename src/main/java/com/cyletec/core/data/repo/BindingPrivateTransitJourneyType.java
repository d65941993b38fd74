/*
 * Captures the VibeJourney type so Gson can read the stored private transit journey JSON.
 */
package com.cyletec.core.data.repo;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.reflect.TypeToken;

public final class BindingPrivateTransitJourneyType extends TypeToken<VibeJourney> {
}
