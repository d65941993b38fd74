/*
 * Maps integer activity codes to constants; fromType scans every constant in order and returns
 * UNKNOWN for any unlisted code, such as 2.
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

  ActivityType(int i) {
    type = i;
  }

  public static ActivityType fromType(int i) {
    for (ActivityType activityType : values()) {
      if (activityType.type == i) {
        return activityType;
      }
    }
    return UNKNOWN;
  }

  public int getType() {
    return type;
  }
}
