/*
 * Snapshot of a user's status, device time, location and journey intents, mapped to JSON fields
 * through Gson annotations. The private no-argument constructor gives Gson defaults of UNKNOWN
 * status and the current time. Gson then sets the final fields from the JSON. equals and hashCode
 * use status, device time and intents but not location, so states differing only in location
 * compare equal.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UserState2 {

  /**
   * DateTimeTypeAdapter controls the JSON form of this time.
   */
  @JsonAdapter(DateTimeTypeAdapter.class)
  @SerializedName("deviceTime")
  private final org.joda.time.DateTime deviceTime;

  @SerializedName("journeyIntents")
  private final List<VibeJourneyIntent> journeyIntents = new ArrayList<>();

  @SerializedName("location")
  private final Coordinate location;

  /**
   * The JSON name "state" maps to the status field.
   */
  @SerializedName("state")
  private final UserStatus status;

  private UserState2() {
    this(UserStatus.UNKNOWN, org.joda.time.DateTime.now(), null, null);
  }

  public UserState2(UserStatus status,
      org.joda.time.DateTime deviceTime,
      Coordinate location,
      Collection<VibeJourneyIntent> journeyIntents) {
    this.status = status;
    this.deviceTime = deviceTime;
    this.location = location;
    // A null collection leaves the intents empty; the caller's collection is copied.
    if (journeyIntents != null) {
      this.journeyIntents.addAll(journeyIntents);
    }
  }

  public org.joda.time.DateTime getDeviceTime() {
    return deviceTime;
  }

  public List<VibeJourneyIntent> getJourneyIntents() {
    // A read-only view, so intents cannot be changed through the getter.
    return Collections.unmodifiableList(journeyIntents);
  }

  public Coordinate getLocation() {
    return location;
  }

  public UserStatus getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact class, so subclass instances never compare equal.
    if (o == null || UserState2.class != o.getClass()) {
      return false;
    }

    final UserState2 other = (UserState2) o;

    if (status != other.status) {
      return false;
    }
    // Joda DateTime equality also compares chronology and zone, so the same instant in two zones
    // is unequal.
    if (!deviceTime.equals(other.deviceTime)) {
      return false;
    }

    return journeyIntents.equals(other.journeyIntents);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal states hash alike.
    return Objects.hash(status, deviceTime, journeyIntents);
  }
}
