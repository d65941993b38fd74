/*
 * Gson response holding journeys, read through JourneyListDeserializer, and a map of nudge
 * references. The constructor copies its inputs, so a null input gives an empty collection, and
 * getJourneys returns a read-only view.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyListResponse {
  @SerializedName("journey")
  @JsonAdapter(JourneyListDeserializer.class)
  private final List<VibeJourney> journeys;
  @SerializedName("mobilityNudgeReferences")
  private final Map<String, String> mobilityNudgeReferences;

  /**
   * No-arg constructor for Gson, which then sets the annotated fields by reflection.
   */
  JourneyListResponse() {
    this(null, null);
  }

  public JourneyListResponse(List<VibeJourney> list, Map<String, String> reference) {
    this.journeys = new ArrayList();
    this.mobilityNudgeReferences = new HashMap();
    if (list != null) {
      this.journeys.addAll(list);
    }
    if (reference != null) {
      this.mobilityNudgeReferences.putAll(reference);
    }
  }

  public List<VibeJourney> getJourneys() {
    return Collections.unmodifiableList(this.journeys);
  }
}
