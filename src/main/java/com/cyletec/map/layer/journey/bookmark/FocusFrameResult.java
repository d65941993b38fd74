/*
 * Carries the map bounds to focus on together with the MapLegData they belong to, either as a
 * LegResult or as a PoiResult that also holds MapPoiData.
 */
package com.cyletec.map.layer.journey.bookmark;

import com.cyletec.map.data.model.MapLegData;
import com.cyletec.map.data.model.MapPoiData;
import com.google.android.gms.maps.model.LatLngBounds;

public abstract class FocusFrameResult {
  private final LatLngBounds bounds;

  private final MapLegData mapLegData;

  /**
   * The constructor is private, so only the two nested classes can extend this class, and every
   * result is either a LegResult or a PoiResult.
   */
  private FocusFrameResult(LatLngBounds bounds, MapLegData mapLegData) {
    this.bounds = bounds;
    this.mapLegData = mapLegData;
  }

  public final LatLngBounds getBounds() {
    return bounds;
  }

  public final MapLegData getMapLegData() {
    return mapLegData;
  }

  public static final class LegResult extends FocusFrameResult {
    public LegResult(LatLngBounds latLngBounds, MapLegData legData) {
      super(latLngBounds, legData);
    }
  }

  public static final class PoiResult extends FocusFrameResult {
    private final MapPoiData poiData;

    public PoiResult(LatLngBounds latLngBounds, MapLegData legData, MapPoiData poiData) {
      super(latLngBounds, legData);
      this.poiData = poiData;
    }

    public final MapPoiData getPoiData() {
      return poiData;
    }
  }
}
