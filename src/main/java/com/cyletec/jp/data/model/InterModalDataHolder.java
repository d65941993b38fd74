/*
 * Holds the replacement journeys for an intermodal suggestion, an optional recommended journey and
 * an optional saving duration, all fixed at construction. getPriceForNudge derives a whole-number
 * price from the recommended journey's first private-transit leg using the shared rounding
 * function. Companion.empty builds a holder with no journeys and no recommendation, for which that
 * price is 0.
 */
package com.cyletec.jp.data.model;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.model.ReplacementVibeJourney;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class InterModalDataHolder {

    public static final Companion Companion = new Companion(null);

    private final List<ReplacementVibeJourney> journeys;

    private final VibeJourney recommendedJourney;

    /**
     * May be null, and is null in the holder returned by empty().
     */
    private final Long savingDuration;

    public InterModalDataHolder(@NotNull List<ReplacementVibeJourney> journeys, VibeJourney recommendedJourney, Long savingDuration) {
        Intrinsics.checkParameterIsNotNull(journeys, "journeys");
        this.journeys = journeys;
        this.recommendedJourney = recommendedJourney;
        this.savingDuration = savingDuration;
    }

    @NotNull
    public final List<ReplacementVibeJourney> getJourneys() {
        return this.journeys;
    }

    /**
     * Walks from the recommended journey to its first private transit leg, then its shared
     * mobility details, pricing and estimated price; a null at any step yields 0. Example: an
     * estimated price of 3.1 returns 4. Since a price of 0.0 also returns 0, this value alone does
     * not tell a missing price from a zero one.
     */
    public final int getPriceForNudge() {
        Function1 rounder = InterModalDataHolder$priceForNudge$1.INSTANCE;
        VibeJourney recommendedJourney = this.recommendedJourney;
        VibeLeg firstPrivateTransitLeg;
        if (recommendedJourney != null && (firstPrivateTransitLeg = VibeJourneyKt.getFirstPrivateTransitLeg(recommendedJourney)) != null) {
            SharedMobilityDetails sharedMobilityDetails = firstPrivateTransitLeg.getSharedMobilityDetails();
            if (sharedMobilityDetails != null) {
                Pricing pricing = sharedMobilityDetails.getPricing();
                if (pricing != null) {
                    Double estimatedPrice = pricing.getEstimatedPrice();
                    if (estimatedPrice != null) {
                        Function1 nudgeRounder = InterModalDataHolder$priceForNudge$1.INSTANCE;
                        Intrinsics.checkExpressionValueIsNotNull(estimatedPrice, "it");
                        // Goes through the boxed invoke, which turns the Double back into a
                        // Number, and the boxed Integer result is unboxed here.
                        return (int) nudgeRounder.invoke(estimatedPrice.doubleValue());
                    }
                }
            }
        }
        return 0;
    }

    public final VibeJourney getRecommendedJourney() {
        return this.recommendedJourney;
    }

    public final Long getSavingDuration() {
        return this.savingDuration;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A holder built here has no recommended journey, so its getPriceForNudge returns 0.
         */
        public final InterModalDataHolder empty() {
            return new InterModalDataHolder(CollectionsKt.emptyList(), null, null);
        }
    }

}
