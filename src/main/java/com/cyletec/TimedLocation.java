package com.cyletec;

import com.cyletec.model.domain.Coordinate;

/**
 * Name, coordinate and time are all set once in the constructor and never changed.
 */
public class TimedLocation {
  private final String name;
  private final Coordinate coordinate;
  private final m.b.a.b_2 time;

  public TimedLocation(String name, Coordinate coordinate, m.b.a.b_2 time) {
    this.name = name;
    this.coordinate = coordinate;
    this.time = time;
  }

  public String getName() {
    return name;
  }

  public m.b.a.b_2 getTime() {
    return time;
  }

  public Coordinate getCoordinate() {
    return coordinate;
  }
}
