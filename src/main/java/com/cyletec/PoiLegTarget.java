/*
 * LegTarget that pairs a leg with a POI.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

public final class PoiLegTarget implements LegTarget {

  private final VibePoi poi;
  private final VibeLeg vibeLeg;

  PoiLegTarget(VibePoi poi, VibeLeg vibeLeg) {
    this.vibeLeg = vibeLeg;
    this.poi = poi;
  }

  @Override
  public VibeLeg getLeg() {
    return vibeLeg;
  }

  /**
   * Returns the same leg as getLeg.
   */
  public VibeLeg getLegValue() {
    return vibeLeg;
  }

  public VibePoi getPoi() {
    return poi;
  }
}
