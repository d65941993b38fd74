/*
 * Collapses private transit journeys into one representative per run of equal main transport mode
 * and orders them by duration. mergeToFirst sorts the journeys and starts a new representative
 * whenever the main mode changes. It then folds every journey, the representative included, into
 * that representative with merge, which changes it in place. sortPrivateTransit returns a new list
 * ordered by ascending estimated total duration.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class GetPrivateTransitJourneyUseCaseKt {
  /**
   * Folds otherJourney into journey. It keeps the shorter walking and total durations and the
   * lower price, and collects the other journey's mobility service.
   */
  public static final void merge(
      PrivateTransitJourney journey,
      PrivateTransitJourney otherJourney) {
    double currentPrice;
    Double estimatedPrice;
    VibeLeg walkingLeg = otherJourney.getFirstWalkingLeg();
    // A missing first walking leg leaves the walking estimate unchanged; otherwise the smaller of
    // the two durations is kept.
    if (walkingLeg != null && journey.getEstimateWalkingDuration() > VibeLegKt.getDuration(walkingLeg)) {
      journey.setEstimateWalkingDuration(VibeLegKt.getDuration(walkingLeg));
    }

    SharedMobilityDetails otherMobilityDetails = otherJourney.getMainLeg().getSharedMobilityDetails();
    Pricing otherPricing = otherMobilityDetails != null ? otherMobilityDetails.getPricing() : null;
    Pricing estimatePricing = journey.getEstimatePricing();
    // Prices compare by absolute value, with a missing one counting as 0, and only a strictly
    // greater current price swaps pricing: 12.0 against 8.5 takes the other journey's pricing,
    // while 8.5 against 8.5 keeps the current one.
    double otherPrice = 0;
    if(estimatePricing!=null && (estimatedPrice=estimatePricing.getEstimatedPrice())!=null) {
      currentPrice = otherPrice + Math.abs(estimatedPrice);
    } else {
      currentPrice = otherPrice;
    }

    if(otherPricing!=null && (estimatedPrice=otherPricing.getEstimatedPrice())!=null) {
      otherPrice += Math.abs(estimatedPrice);
    }

    if(currentPrice > otherPrice) {
      journey.setEstimatePricing(otherPricing);
    }

    journey.setEstimateTotalDuration(Math.min(journey.getEstimateTotalDuration(), otherJourney.getEstimateTotalDuration()));
    SharedMobilityDetails mobilityDetails = otherJourney.getMainLeg().getSharedMobilityDetails();
    // Added only when the other main leg has shared mobility details with a non-null service.
    if(mobilityDetails != null) {
      MobilityService mobilityService = mobilityDetails.getMobilityService();
      if (mobilityService != null) {
        Intrinsics.checkExpressionValueIsNotNull(mobilityService, "mobilityService");
        journey.addMobilityService(mobilityService);
        journey.addRecommendedJourney(otherJourney);
      }
    }
  }

  public static final List<PrivateTransitJourney> mergeToFirst(
      List<PrivateTransitJourney> journeys) {
    // Both sorts are stable, so mode order is the primary key and leg count only breaks ties,
    // which puts the fewest-leg journey first in each run.
    List<PrivateTransitJourney> merged = new ArrayList<>();
    // Sorted by number of legs, then by private transit mode order
    Iterator<PrivateTransitJourney> iterator = CollectionsKt.sortedWith(CollectionsKt.sortedWith(journeys, new Comparator<PrivateTransitJourney>() {
      @Override
      public final int compare(PrivateTransitJourney t, PrivateTransitJourney t1) {
        return ComparisonsKt.compareValues(Integer.valueOf(t.getVibeJourney().getLegs().size()), Integer.valueOf(t1.getVibeJourney().getLegs().size()));
      }
    }), new Comparator<PrivateTransitJourney>() {
      @Override
      public final int compare(PrivateTransitJourney t, PrivateTransitJourney t1) {
        return ComparisonsKt.compareValues(Integer.valueOf(t.getPrivateTransitModeOrder()), Integer.valueOf(t1.getPrivateTransitModeOrder()));
      }
    }).iterator();

    PrivateTransitJourney current = null;
    while(iterator.hasNext()) {
      PrivateTransitJourney journey = iterator.next();
      // A journey with a null main mode met before any representative is neither added nor merged,
      // since current stays null.
      if(journey.getMainPrivateTransitMode() != (current == null ? null : current.getMainPrivateTransitMode())) {
        merged.add(journey);
        current = journey;
      }

      if(current != null) {
        // A new representative is first merged with itself, adding its own mobility service, if
        // any, and itself as a recommended journey.
        GetPrivateTransitJourneyUseCaseKt.merge(current, journey);
      }
    }

    return merged;
  }

  public static final List<PrivateTransitJourney> sortPrivateTransit(
      List<PrivateTransitJourney> journeys) {
    return CollectionsKt.sortedWith(journeys, new Comparator<PrivateTransitJourney>() {
      @Override
      public int compare(PrivateTransitJourney o, PrivateTransitJourney o1) {
        // Equal durations keep their merged order, as sortedWith is stable.
        return ComparisonsKt.compareValues(Long.valueOf(o.getEstimateTotalDuration()), Long.valueOf(o1.getEstimateTotalDuration()));
      }
    });
  }
}
