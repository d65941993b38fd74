/*
 * Gives a leg to aim at, with factories for an empty target, a plain leg, or a leg tied to a POI.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

public interface LegTarget {

  /**
   * Returns the shared NullVibeLeg instance.
   */
  static LegTarget empty() {
    return NullVibeLeg.INSTANCE;
  }

  static LegTarget ofLeg(VibeLeg leg) {
    return new JourneyLegState(leg);
  }

  static LegTarget ofPoiLeg(VibePoi poi, VibeLeg vibeLeg) {
    return new PoiLegTarget(poi, vibeLeg);
  }

  VibeLeg getLeg();
}
