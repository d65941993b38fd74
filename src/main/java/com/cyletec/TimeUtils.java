package com.cyletec;

public class TimeUtils {

  /**
   * Converts to millis returning {@code 0} if the value is {@code null}.
   */
  public static long toMillis(org.joda.time.DateTime timestamp) {
    // A null timestamp and a timestamp whose value is 0 both return 0, so callers cannot tell them
    // apart.
    return timestamp == null ? 0 : timestamp.getMillis();
  }
}
