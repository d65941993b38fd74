/*
 * Orders tariff categories: the wrapped comparator decides first, and only on its tie is one price
 * per category compared in ascending order. The adapter's sorted list builds this around its own
 * first comparator and passes it to a sort.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.TariffCategory;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * Breaks ties only: it runs only when firstComparator returns 0, and then ranks by ascending price.
 */
public final class MobilityVehicleLegacyAdapter$getSortedList$$inlined$thenBy$1<T> implements Comparator<T> {
  /**
   * Primary ordering supplied by the adapter; any non-zero result it gives is returned unchanged.
   */
  final Comparator firstComparator;

  public MobilityVehicleLegacyAdapter$getSortedList$$inlined$thenBy$1(Comparator firstComparator) {
    this.firstComparator = firstComparator;
  }

  @Override
  public final int compare(T a, T b) {
    int previousCompare = this.firstComparator.compare(a, b);
    if (previousCompare != 0) {
      return previousCompare;
    }
    // Falls back to the duration price when no distance price is set
    TariffCategory categoryA = (TariffCategory) a;
    Pricing pricingA = categoryA.getPricing();
    Double durationA = pricingA != null ? pricingA.getPricePerDuration() : null;
    if (durationA == null) {
      durationA = 0.0;
    }
    Intrinsics.checkExpressionValueIsNotNull(durationA, "it.pricing?.pricePerDuration ?: 0.0");
    double durationValueA = durationA;
    Pricing distancePricingA = categoryA.getPricing();
    Double priceA = distancePricingA != null ? distancePricingA.getPricePerDistance() : null;
    if (priceA == null) {
      // Example: distance price null and duration 2.5 gives 2.5; distance 1.2 gives 1.2 whatever
      // the duration; nothing set at all gives 0.0.
      priceA = 0 + durationValueA;
    }
    TariffCategory categoryB = (TariffCategory) b;
    Pricing pricingB = categoryB.getPricing();
    Double durationB = pricingB != null ? pricingB.getPricePerDuration() : null;
    if (durationB == null) {
      durationB = 0.0;
    }
    Intrinsics.checkExpressionValueIsNotNull(durationB, "it.pricing?.pricePerDuration ?: 0.0");
    double durationValueB = durationB;
    Pricing distancePricingB = categoryB.getPricing();
    Double priceB = distancePricingB != null ? distancePricingB.getPricePerDistance() : null;
    if (priceB == null) {
      priceB = 0 + durationValueB;
    }
    // Both values are non-null by now, so this is a plain ascending comparison: 2.5 against 1.2 is
    // positive, placing the 1.2 category first.
    return ComparisonsKt.compareValues(priceA, priceB);
  }
}
