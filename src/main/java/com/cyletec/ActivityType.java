/*
 * Maps integer activity codes, which skip some values, to named kinds; fromType scans every
 * constant in order.
 */
package com.cyletec;

public enum ActivityType {
  IN_VEHICLE(0),
  ON_BICYCLE(1),
  STILL(3),
  UNKNOWN(4),
  WALKING(7),
  RUNNING(8);
  
  private final int type;

  ActivityType(int type) {
    this.type = type;
  }

  public static ActivityType fromType(int type) {
    for (ActivityType activityType : values()) {
      if (activityType.type == type) {
        return activityType;
      }
    }
    // Any code with no matching constant, such as 2, yields UNKNOWN rather than null.
    return UNKNOWN;
  }

  public int getType() {
    return type;
  }
}
