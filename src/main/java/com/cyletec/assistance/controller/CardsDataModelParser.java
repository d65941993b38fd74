/*
 * Turns a journey into a CardsDataModel. There is one card for each transit leg, paired with the
 * leg before it, plus one closing card that pairs the last transit leg with the leg after it.
 */
package com.cyletec.assistance.controller;

import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.scope.FeatureScope;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

@FeatureScope
public final class CardsDataModelParser {

  /**
   * Precondition: journey.getLegs() must not be empty, since Kotlin's first throws on an empty
   * list. Example: legs [W1 walk, T1, W2 walk, B1, W3 walk], with transit legs T1 and B1, give the
   * cards (W1,T1), (T1,B1) and (B1,W3), while W2 appears in none of them.
   */
  public final CardsDataModel parse(VibeJourney journey) {
    final List<CardDataItem> cardItems = new ArrayList<>();
    // A leading walking leg becomes the predecessor of the first transit card
    VibeLeg previousTransitLeg =
        CollectionsKt.first(journey.getLegs()).getTransitMode() == ModeOfTransport.WALKING
            ? CollectionsKt.first(journey.getLegs())
            : null;
    // Each card pairs the previous leg with the current transit leg, and each step moves the
    // previous leg forward, so only the first card can hold a walking leg as its predecessor.
    for (VibeLeg transitLeg : journey.getTransitLegs()) {
      cardItems.add(new CardDataItem(previousTransitLeg, transitLeg));
      previousTransitLeg = transitLeg;
    }
    // With no transit legs there is no closing card, so the model ends up with zero cards rather
    // than one.
    final VibeLeg lastTransitLeg = CollectionsKt.lastOrNull(journey.getTransitLegs());
    if (lastTransitLeg != null) {
      final int index = journey.getLegs().indexOf(lastTransitLeg);
      // When the last transit leg is also the final leg, nextLeg is null and the closing card
      // holds (lastTransitLeg, null).
      final VibeLeg nextLeg = index < journey.getLegs().size() - 1 ? journey.getLegs().get(index + 1) : null;
      cardItems.add(new CardDataItem(previousTransitLeg, nextLeg));
    }
    return new CardsDataModel(journey, cardItems);
  }
}
