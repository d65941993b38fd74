/*
 * Combines two MapJourneyData results into one list for Single.zip.
 */
package com.cyletec.map.layer.journey.preview;

import com.cyletec.map.data.model.MapJourneyData;

import io.reactivex.functions.BiFunction;

import kotlin.collections.CollectionsKt;

import java.util.List;

final class MapJourneyZipper<T1, T2, R> implements BiFunction<MapJourneyData, MapJourneyData, List<? extends MapJourneyData>>
 {
  public static final MapJourneyZipper INSTANCE = new MapJourneyZipper<>();

  @Override public final List<MapJourneyData> apply(MapJourneyData t1, MapJourneyData t2) {
    // Order follows the arguments: the first source's result is at index 0 and the second's at
    // index 1.
    return CollectionsKt.listOf(new MapJourneyData[] {t1, t2});
  }
}
