/*
 * Turns the map leg data fetched for a replacement leg into a MapJourneyData built around the
 * first replacement journey, with the whole wrapper kept alongside.
 */
package com.cyletec.map.layer.journey.preview;

import com.cyletec.map.data.model.MapJourneyData;
import com.cyletec.map.data.model.MapLegData;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.model.ReplacementVibeJourney;

import io.reactivex.functions.Function;

import java.util.List;

final class ReplacementJourneyWithLegsMapper<T, R> implements Function<List<MapLegData>, MapJourneyData> {
  final ReplacementVibeJourney journey;

  ReplacementJourneyWithLegsMapper(ReplacementVibeJourney journey) {
    this.journey = journey;
  }

  public final MapJourneyData apply(List<MapLegData> it)
  {
    VibeJourney firstReplacementJourney = this.journey.getFirstReplacementJourney();
    // A null first replacement throws when the mapper runs; the view model uses this mapper only
    // after checking that this value is non-null.
    if(firstReplacementJourney == null)
    {
      throw new NullPointerException();
    }
    return new MapJourneyData(firstReplacementJourney, it, this.journey);
  }
}
