/*
 * Holds one VibeLeg and one VibeJourney as a single value. Both are fixed in the constructor, read
 * through plain getters and not checked for null.
 */
package com.cyletec.jp.ui.nudgemodal;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

public final class ModalData {
  private final VibeLeg nudgeLeg;
  private final VibeJourney vibeJourney;

  public ModalData(VibeLeg nudgeLeg, VibeJourney vibeJourney) {
    this.nudgeLeg = nudgeLeg;
    this.vibeJourney = vibeJourney;
  }

  public final VibeLeg getNudgeLeg() {
    return nudgeLeg;
  }

  public final VibeJourney getVibeJourney() {
    return vibeJourney;
  }
}
