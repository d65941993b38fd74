/*
 * Turns the fetched map leg data for a journey's main legs into one MapJourneyData.
 */
package com.cyletec.map.layer.journey.preview;

import com.cyletec.map.data.model.MapJourneyData;
import com.cyletec.map.data.model.MapLegData;
import com.cyletec.utils.model.ReplacementVibeJourney;

import io.reactivex.functions.Function;

import java.util.List;

final class JourneyWithLegsMapper<T, R> implements Function<List<MapLegData>, MapJourneyData> {
  final ReplacementVibeJourney journey;

  JourneyWithLegsMapper(ReplacementVibeJourney journey) {
    this.journey = journey;
  }

  /**
   * Pairs the main journey from the wrapper with the fetched legs, and passes the whole wrapper
   * along as well.
   */
  public final MapJourneyData apply(List<MapLegData> it) {
    return new MapJourneyData(this.journey.getJourney(), it, this.journey);
  }
}
