/*
 * An immutable battery reading with a fluent Builder. Gson serializes only batteryLevel, while the
 * timestamp goes both to RecordedEvent's constructor and to a transient copy kept here.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class BatteryEvent extends RecordedEvent {

  @SerializedName("batteryLevel")
  private final float batteryLevel;

  /**
   * Marked transient so Gson skips this copy.
   */
  private final transient long timestamp;

  public BatteryEvent(long timestamp, float batteryLevel) {
    super(timestamp);
    this.timestamp = timestamp;
    this.batteryLevel = batteryLevel;
  }

  public float getBatteryLevel() {
    return batteryLevel;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public static class Builder {
    private float batteryLevel;

    private long timestamp;

    /**
     * Sets both values together; build can be called any number of times, and a Builder that was
     * never set yields level 0 and timestamp 0.
     */
    public Builder set(float batteryLevel, long timestamp) {
      this.batteryLevel = batteryLevel;
      this.timestamp = timestamp;
      return this;
    }

    public BatteryEvent build() {
      return new BatteryEvent(timestamp, batteryLevel);
    }
  }

}
