/*
 * Immutable, Gson-serialized record of a detected activity. The start time, a 0 to 100 confidence
 * and one boolean flag per activity kind are written out, while the type and end timestamp are
 * transient. The Builder validates confidence and fills missing times from the clock.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class UserActivityEntity extends RecordedEvent {

  @JsonAdapter(LongTypeAdapter.class) @SerializedName("startTimestamp")
  private final long startTimestamp;

  @SerializedName("confidence")
  private final int confidence;

  @SerializedName("stationary")
  private final boolean stationary;

  @SerializedName("walking")
  private final boolean walking;

  @SerializedName("running")
  private final boolean running;

  @SerializedName("automotive")
  private final boolean automotive;

  @SerializedName("cycling")
  private final boolean cycling;

  @SerializedName("unknown")
  private final boolean unknown;

  private final transient ActivityType activityType;

  private final transient long timestamp;

  public UserActivityEntity(long startTimestamp, ActivityType activityType, long timestamp,
      int confidence) {
    // The base id mixes start time and type: a start of 1000 with type value 3 gives 1000 * 31 + 3
    // = 31003. Records that share a start time but differ in type therefore get different ids.
    super(startTimestamp * 31 + activityType.getType(), timestamp);
    this.startTimestamp = startTimestamp;
    this.activityType = activityType;
    this.timestamp = timestamp;
    this.confidence = confidence;
    // At most one flag is true, and a type outside these six leaves all of them false.
    this.stationary = activityType == ActivityType.STILL;
    this.walking = activityType == ActivityType.WALKING;
    this.running = activityType == ActivityType.RUNNING;
    this.automotive = activityType == ActivityType.IN_VEHICLE;
    this.cycling = activityType == ActivityType.ON_BICYCLE;
    this.unknown = activityType == ActivityType.UNKNOWN;
  }

  public ActivityType getActivityType() {
    return activityType;
  }

  public int getConfidence() {
    return confidence;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public static class Builder {

    private long startTimestamp = -1;
    private long endTimestamp = -1;
    private int confidence = 0;
    private final ActivityType activityType;

    public Builder(ActivityType activityType) {
      this.activityType = activityType;
    }

    public Builder setConfidence(int confidence) {
      this.confidence = confidence;
      return this;
    }

    public Builder setStartTimestamp(long timestamp) {
      startTimestamp = timestamp;
      return this;
    }

    public UserActivityEntity build() {
      // Both bounds are inclusive, so 0 and 100 pass and 101 throws.
      if (confidence < 0 || confidence > 100) {
        throw new IllegalArgumentException("Confidence must be a value between zero and 100");
      }
      long timestamp = System.currentTimeMillis();
      // The default is written back into the builder, so a second build() keeps the first start
      // time. endTimestamp has no setter, so it is always the build time.
      if (startTimestamp < 0) {
        startTimestamp = timestamp;
      }
      if (endTimestamp < 0) {
        endTimestamp = timestamp;
      }
      return new UserActivityEntity(startTimestamp, activityType, endTimestamp,
          confidence);
    }
  }
}
