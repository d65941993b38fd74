package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.model.domain.disruptions.GlobalDisruptionsNotificationState;
import com.cyletec.model.domain.journey.VibeJourneyIntent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension method for the [VibeJourneyIntent].
 */
public final class VibeJourneyIntentKt {

    /**
     * Default disruption notification state, only for intents with CERTAIN or LIKELY confidence.
     *
     * @return the default state, or null for other confidences.
     */
    public static final DisruptionsNotificationState getDefaultDisruptionNotificationState(final VibeJourneyIntent journeyIntent) {
        Intrinsics.checkParameterIsNotNull(journeyIntent, "$this$defaultDisruptionNotificationState");
        // Any other confidence, including null, gets no default state.
        if (journeyIntent.getConfidence() != Confidence.CERTAIN && journeyIntent.getConfidence() != Confidence.LIKELY) {
            return null;
        }
        // Each call builds new state objects, so callers never share one instance.
        return new DisruptionsNotificationState(new GlobalDisruptionsNotificationState(false, Long.valueOf(0L)));
    }
}
