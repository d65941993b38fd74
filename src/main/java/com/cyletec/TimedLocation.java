/*
 * An immutable value that ties a name and a Coordinate to a Joda DateTime; all three are set once
 * in the constructor and returned by getters without null checks.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;

public class TimedLocation {
  private final String name;
  private final Coordinate coordinate;
  private final org.joda.time.DateTime time;

  public TimedLocation(String name, Coordinate coordinate, org.joda.time.DateTime time) {
    this.name = name;
    this.coordinate = coordinate;
    this.time = time;
  }

  public String getName() {
    return name;
  }

  public org.joda.time.DateTime getTime() {
    return time;
  }

  public Coordinate getCoordinate() {
    return coordinate;
  }
}
