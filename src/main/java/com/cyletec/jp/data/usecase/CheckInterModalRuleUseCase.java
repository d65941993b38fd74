/*
 * Decides whether an inter-modal journey should be offered next to the public transit options. It
 * returns a holder with the inter-modal list, its first journey and the time saved, or an empty
 * holder. checkInterModalJourneyRule takes the first inter-modal journey and picks the shortest
 * public journey through getFastJourney. When the public journey is long enough, it checks the
 * minutes saved against a minimum and against the estimated price that getEstimatedPrice reads
 * from the first private transit leg. No state is kept between calls.
 */
package com.cyletec.jp.data.usecase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.jp.data.model.InterModalDataHolder;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.model.ReplacementVibeJourney;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CheckInterModalRuleUseCase {

    /**
     * Minimum saving in minutes; a smaller saving yields an empty holder.
     */
    private static final int MIN_INTER_MODAL_SAVING_DURATION_IN_MINUTE = 15;
    /**
     * Highest accepted price per minute saved: the estimated price may be at most 1.5 times the
     * minutes saved.
     */
    private static final double MAX_RATE_INTER_MODAL_TRACE_OFF = 1.5;
    /**
     * 45 minutes expressed in milliseconds (2,700,000); a fastest public journey with a positive
     * duration below this never gets an inter-modal suggestion.
     */
    private static final int PUBLIC_JOURNEY_BEST_DURATION_IN_MILLIS = 45 * 60 * 1000;
    public static final Companion Companion = new Companion(null);

    @Inject
    public CheckInterModalRuleUseCase() {
    }

    @Nullable
    private Double getEstimatedPrice(@NonNull final VibeJourney vibeJourney) {
        // The price comes only from the first private transit leg; a null at any step (no leg, no
        // shared mobility details, no pricing) gives null.
        final VibeLeg vibeLeg = VibeJourneyKt.getFirstPrivateTransitLeg(vibeJourney);

        if (vibeLeg != null) {
            final SharedMobilityDetails sharedMobilityDetails = vibeLeg.getSharedMobilityDetails();
            if (sharedMobilityDetails != null) {
                final Pricing pricing = sharedMobilityDetails.getPricing();
                if (pricing != null) {
                    return pricing.getEstimatedPrice();
                }
            }
        }
        return null;
    }

    @Nullable
    private ReplacementVibeJourney getFastJourney(@NonNull final List<ReplacementVibeJourney> journeys) {
        // Collections.min throws on an empty collection, so empty input returns null instead.
        if (journeys.isEmpty()) {
            return null;
        }
        // Orders journeys by the duration that VibeJourneyKt.getDuration computes, so the minimum
        // is the shortest journey.
        return Collections.min(journeys, (o1, o2) -> {
            final long firstDuration = VibeJourneyKt.getDuration(o1.getJourney());
            final long secondDuration = VibeJourneyKt.getDuration(o2.getJourney());
            return Long.compare(firstDuration, secondDuration);
        });
    }

    @NonNull
    public InterModalDataHolder checkInterModalJourneyRule(
            @NonNull final List<ReplacementVibeJourney> interModalJourneys,
            @NonNull final List<ReplacementVibeJourney> publicTransitJourneys
    ) {
        if (!interModalJourneys.isEmpty()) {
            // The first element is taken as it stands, without a search, so the order of the list
            // decides which inter-modal journey is measured and priced.
            final ReplacementVibeJourney fastestInterModalJourney = CollectionsKt.first(interModalJourneys);
            if (publicTransitJourneys.isEmpty()) {
                // With no public alternative there is nothing to compare, so the holder carries
                // the inter-modal journey with a null saving.
                return new InterModalDataHolder(interModalJourneys, fastestInterModalJourney.getJourney(), null);
            }
            final long interModalDuration = VibeJourneyKt.getDuration(fastestInterModalJourney.getJourney());
            // Not null here, because publicTransitJourneys was checked to be non-empty just above.
            final ReplacementVibeJourney fastestPublicJourney = getFastJourney(publicTransitJourneys);
            final long publicDuration = VibeJourneyKt.getDuration(fastestPublicJourney.getJourney());

            // Inter-modal is only considered when the public journey has no positive duration
            // or takes at least the best public journey duration
            if (publicDuration < 1 || publicDuration >= PUBLIC_JOURNEY_BEST_DURATION_IN_MILLIS) {
                // Positive when the inter-modal journey is faster; for example, a public journey
                // of 3,600,000 ms and an inter-modal one of 2,400,000 ms give 1,200,000 ms, which
                // is 20 minutes.
                final long diffDurationInMillis = publicDuration - interModalDuration;
                final double diffDurationInMinute = (double) diffDurationInMillis / 1000 / 60;
                // if time saving is too small or
                // the price is too high for the time saved
                // we will not show shortest inter-modal option
                final Double estimatedPrice = getEstimatedPrice(fastestInterModalJourney.getJourney());
                // With 20 minutes saved the price limit is 30, so a price of 25 passes and 35
                // returns empty. A null price becomes NaN, and NaN > x is false, so then only the
                // saving check applies. A negative saving always fails the first test.
                if (diffDurationInMinute < MIN_INTER_MODAL_SAVING_DURATION_IN_MINUTE
                        || (estimatedPrice != null ? estimatedPrice : Double.NaN)
                        > diffDurationInMinute * MAX_RATE_INTER_MODAL_TRACE_OFF) {
                    return InterModalDataHolder.Companion.empty();
                }
                // The saving is stored in milliseconds, not in the minutes used for the checks.
                return new InterModalDataHolder(interModalJourneys, fastestInterModalJourney.getJourney(), diffDurationInMillis);
            }
        }
        // Reached when there are no inter-modal journeys, or when the fastest public journey lasts
        // from 1 ms up to just under 45 minutes.
        return InterModalDataHolder.Companion.empty();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
