/*
 * Immutable record of one named metric value with its type, timestamp and string tags, serialized
 * by Gson for batch upload; the tags use the MapSerializer adapter.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Metric {

  public enum MetricType {
    INCREMENT,
    GAUGE
  }

  @SerializedName("metric")
  private final String metric;

  @SerializedName("type")
  private final MetricType type;

  @SerializedName("value")
  private final int value;

  @SerializedName("timestamp")
  private final long timestamp;

  @JsonAdapter(MapSerializer.class)
  @SerializedName("tags")
  private final Map<String, String> tags = new HashMap<>();

  /**
   * Tags are copied, so later changes to the caller's map do not reach this metric; null gives an
   * empty map.
   */
  public Metric(String metric, MetricType type, int value, long timestamp, Map<String, String> tags) {
    this.metric = metric;
    this.type = type;
    this.value = value;
    this.timestamp = timestamp;
    if (tags != null) {
      this.tags.putAll(tags);
    }
  }

  public String getMetric() {
    return metric;
  }

  /**
   * Callers get a read-only view, so the copy taken at construction cannot be changed through it.
   */
  public Map<String, String> getTags() {
    return Collections.unmodifiableMap(tags);
  }

  public long getTimestamp() {
    return timestamp;
  }

  public MetricType getType() {
    return type;
  }

  public int getValue() {
    return value;
  }
}
