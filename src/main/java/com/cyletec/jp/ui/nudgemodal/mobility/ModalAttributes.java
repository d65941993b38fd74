package com.cyletec.jp.ui.nudgemodal.mobility;

import com.cyletec.model.domain.ModeOfTransport;

/**
 * View attributes that depend on the type of the mobility modal theme.
 * This interface is used by each of the [MobilityModalTheme] enum classes.
 */
public interface ModalAttributes {

  int getDefaultLabelPrefix();

  int getLabelBackground();

  /**
   * This is the only attribute returned as a boxed Integer; the others are plain int resource ids.
   */
  Integer getMotBadge();

  int getMotColorTint();

  int getServiceMessageTitleColor();

  int getMotIcon(final ModeOfTransport mode);
}
