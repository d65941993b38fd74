/*
 * Orders TariffCategory values by available vehicle count, highest first, because b's count is
 * compared against a's. For example, counts 3 and 7 put the 7 first.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import com.cyletec.model.domain.mobility.TariffCategory;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class MobilityVehicleLegacyAdapter$getSortedList$$inlined$compareByDescending$1<T> implements Comparator<T> {
  @Override
  public final int compare(T a, T b) {
    return ComparisonsKt.compareValues(Integer.valueOf(((TariffCategory) b).getNumVehiclesAvailable()), Integer.valueOf(((TariffCategory) a).getNumVehiclesAvailable()));
  }
}
