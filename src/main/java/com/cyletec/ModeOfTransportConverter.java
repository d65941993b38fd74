/*
 * Converts between ModeOfTransport values and their string form; a null mode becomes a null
 * string.
 */
package com.cyletec;

import com.cyletec.model.domain.ModeOfTransport;

public class ModeOfTransportConverter {

  public static ModeOfTransport parseModeOfTransport(String value) {
    return ModeOfTransport.fromString(value);
  }

  public static String toMotString(ModeOfTransport modeOfTransport) {
    return modeOfTransport == null ? null : modeOfTransport.getMotString();
  }
}
