/*
 * A response wrapper whose "data" array MobilityPoiDeserializer turns into VibePoi objects, which
 * are then exposed read-only.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VibePoiResponse extends BaseResponse {
  @SerializedName("data")
  @JsonAdapter(MobilityPoiDeserializer.class)
  private final List<VibePoi> pois = new ArrayList<>();

  private VibePoiResponse() {
    this(null);
  }

  public VibePoiResponse(List<VibePoi> pois) {
    if (pois != null) {
      this.pois.addAll(pois);
    }
  }

  /**
   * Returns an unmodifiable view: callers cannot change the list, but later changes to the held
   * list still show through it.
   */
  public List<VibePoi> getPois() {
    return Collections.unmodifiableList(pois);
  }
}
