/*
 * Collapses a list of private transit journeys into one entry per main private transit mode and
 * then orders the result. mergeToFirst sorts the journeys and starts a new group whenever the main
 * mode changes. It folds every journey of a group into that group's first journey through merge,
 * which lowers walking and total duration estimates, may swap in the other journey's pricing, and
 * collects mobility services and recommended journeys. sortPrivateTransit then orders the group
 * heads by estimated total duration.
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
  public static final void merge(
      PrivateTransitJourney $this$merge,
      PrivateTransitJourney otherJourney) {
    double currentPrice;
    Double estimatedPrice;
    // The receiver's walking estimate drops to the other journey's first walking leg duration only
    // when that leg exists and is shorter.
    VibeLeg walkingLeg1 = otherJourney.getFirstWalkingLeg();
    if (walkingLeg1 != null && $this$merge.getEstimateWalkingDuration() > VibeLegKt.getDuration(walkingLeg1)) {
      $this$merge.setEstimateWalkingDuration(VibeLegKt.getDuration(walkingLeg1));
    }

    SharedMobilityDetails mobilityDetails2 = otherJourney.getMainLeg().getSharedMobilityDetails();
    Pricing otherPricing = mobilityDetails2 != null ? mobilityDetails2.getPricing() : null;
    Pricing estimatePricing = $this$merge.getEstimatePricing();
    // Both prices start at zero and add the absolute estimated price when one is present, so a
    // missing price counts as 0. For example, a receiver at 12.5 against another journey at -8.0
    // compares 12.5 with 8.0, and the other journey's pricing is taken.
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
      $this$merge.setEstimatePricing(otherPricing);
    }

    $this$merge.setEstimateTotalDuration(Math.min($this$merge.getEstimateTotalDuration(), otherJourney.getEstimateTotalDuration()));
    SharedMobilityDetails mobilityDetails3 = otherJourney.getMainLeg().getSharedMobilityDetails();
    // Services and recommended journeys are added only when the other journey's main leg has
    // shared mobility details with a non-null service.
    if(mobilityDetails3 != null) {
      MobilityService mobilityService = mobilityDetails3.getMobilityService();
      if (mobilityService != null) {
        Intrinsics.checkExpressionValueIsNotNull(mobilityService, "mobilityService");
        $this$merge.addMobilityService(mobilityService);
        $this$merge.addRecommendedJourney(otherJourney);
      }
    }
  }

  public static final List<PrivateTransitJourney> mergeToFirst(
      List<PrivateTransitJourney> $this$mergeToFirst) {
    List merged = new ArrayList();
    // Sorted by number of legs, then by private transit mode order
    Iterator iterator = CollectionsKt.sortedWith((List<PrivateTransitJourney>)CollectionsKt.sortedWith((List<PrivateTransitJourney>) $this$mergeToFirst, (Comparator<PrivateTransitJourney>) new Comparator() {
      @Override
      public final int compare(Object t, Object t1) {
        return ComparisonsKt.compareValues(Integer.valueOf(((PrivateTransitJourney) t).getVibeJourney().getLegs().size()), Integer.valueOf(((PrivateTransitJourney) t1).getVibeJourney().getLegs().size()));
      }
    }), (Comparator<PrivateTransitJourney>) new Comparator() {
      @Override
      public final int compare(Object t, Object t1) {
        return ComparisonsKt.compareValues(Integer.valueOf(((PrivateTransitJourney) t).getPrivateTransitModeOrder()), Integer.valueOf(((PrivateTransitJourney) t1).getPrivateTransitModeOrder()));
      }
    }).iterator();

    // Both sorts are stable, so the second one makes mode order the primary key and leg count only
    // breaks ties. For example, two mode-order-1 journeys with 3 and 2 legs end up with the 2-leg
    // one first.
    PrivateTransitJourney current = null;
    while(iterator.hasNext()) {
      Object next = iterator.next();
      PrivateTransitJourney journey = (PrivateTransitJourney)next;
      // A journey starts a new group when its main mode differs from the current head's. Before
      // any head exists it is compared against null, so a leading journey whose main mode is null
      // is not kept.
      if(journey.getMainPrivateTransitMode() != (current == null ? null : current.getMainPrivateTransitMode())) {
        merged.add(journey);
        current = journey;
      }

      // The head is also merged with itself, because this runs right after it is added.
      if(current != null) {
        GetPrivateTransitJourneyUseCaseKt.merge(current, journey);
      }
    }

    return merged;
  }

  public static final List<PrivateTransitJourney> sortPrivateTransit(
      List<PrivateTransitJourney> $this$sortPrivateTransit) {
    // sortedWith returns a new list ordered by estimated total duration ascending and leaves the
    // input list unchanged.
    return CollectionsKt.sortedWith((List<PrivateTransitJourney>) $this$sortPrivateTransit, new Comparator() {
      @Override
      public int compare(Object o, Object o1) {
        return ComparisonsKt.compareValues(Long.valueOf(((PrivateTransitJourney) o).getEstimateTotalDuration()), Long.valueOf(((PrivateTransitJourney) o1).getEstimateTotalDuration()));
      }
    });
  }
}
