/*
 * Captures the ReplacementVibeJourney type so Gson can read the stored replacement journey JSON.
 */
package com.cyletec.core.data.repo;

import com.cyletec.utils.model.ReplacementVibeJourney;
import com.google.gson.reflect.TypeToken;

public final class BindingReplacementJourneyType extends TypeToken<ReplacementVibeJourney> {
}
