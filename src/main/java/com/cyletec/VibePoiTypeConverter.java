/*
 * Maps VibePoiType constants to and from their exact, case-sensitive constant names; a null or
 * unrecognized name yields null instead of an exception.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibePoiType;

public class VibePoiTypeConverter {
  public static VibePoiType fromString(final String val) {
    if (val == null) {
      return null;
    }
    try {
      return VibePoiType.valueOf(val);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }

  public static String toStringValue(final VibePoiType type) {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
