/*
 * Maps Confidence constants to and from their exact, case-sensitive constant names; a null or
 * unrecognized name yields null instead of an exception.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;

public class ConfidenceConverter {
  public static Confidence fromString(final String val) {
    if (val == null) {
      return null;
    }
    try {
      return Confidence.valueOf(val);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }

  public static String toStringValue(final Confidence type) {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
