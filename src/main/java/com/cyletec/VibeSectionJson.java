package com.cyletec;

import com.cyletec.model.domain.journey.VibeSection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Converts a list of VibeSection to and from a JSON array string, using a fresh default Gson on
 * every call.
 */
public class VibeSectionJson {
  public static String toJson(List<VibeSection> sections) {
    final Gson gson = new Gson();
    return gson.toJson(sections);
  }

  public static List<VibeSection> fromJson(String json) {
    // The anonymous TypeToken subclass keeps the List<VibeSection> element type at runtime, so
    // Gson builds VibeSection objects instead of generic maps.
    Type vibeSectionType = new TypeToken<List<VibeSection>>() {
    }.getType();
    final Gson gson = new Gson();
    return gson.fromJson(json, vibeSectionType);
  }
}
