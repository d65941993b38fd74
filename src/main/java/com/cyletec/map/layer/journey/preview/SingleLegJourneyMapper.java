/*
 * Turns a journey's map leg data into a one-entry list, used when there is no replacement journey
 * to show.
 */
package com.cyletec.map.layer.journey.preview;

import com.cyletec.map.data.model.MapJourneyData;
import com.cyletec.map.data.model.MapLegData;
import com.cyletec.utils.model.ReplacementVibeJourney;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;

import java.util.List;

final class SingleLegJourneyMapper<T, R> implements Function<List<MapLegData>, List<MapJourneyData>> {
  final ReplacementVibeJourney journey;

  SingleLegJourneyMapper(ReplacementVibeJourney journey) {
    this.journey = journey;
  }

  public final List<MapJourneyData> apply(List<MapLegData> it) {
    // The result is wrapped in a list so this path has the same type as the zipped [main,
    // replacement] result.
    return CollectionsKt.listOf(new MapJourneyData(this.journey.getJourney(), it, this.journey));
  }
}
