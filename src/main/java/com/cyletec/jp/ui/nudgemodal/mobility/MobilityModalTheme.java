/*
 * Maps each kind of mobility nudge to the resources that style its modal: a label prefix string, a
 * label background drawable, a badge icon, a tint color, a service message title color and a
 * mode-of-transport icon. A caller picks a constant, for example from a leg as the occupancy
 * fragment does, and reads every resource through the ModalAttributes methods. The four constants
 * form two pairs: INFORMATION and DELAY share the planned background, the delay badge and the
 * warning text color, while CANCELLATION and DISRUPTION share the cancelled background, the
 * disruption badge and the alert text color.
 */
package com.cyletec.jp.ui.nudgemodal.mobility;

import com.cyletec.core.common.extensions.MOTIconKt;
import com.cyletec.jp.R;
import com.cyletec.model.domain.ModeOfTransport;

/**
 * Mobility modal theme based on the type of nudge.
 * Each theme has a set of attributes [ModalAttributes] which changes the look of the modal view.
 */
public enum MobilityModalTheme implements ModalAttributes {

  /**
   * Differs from DELAY only in its label prefix string; the other five resources are the same.
   */
  INFORMATION {
    @Override
    public int getDefaultLabelPrefix() {
      return R.string.general_information;
    }

    @Override
    public Integer getMotBadge() {
      return MOTIconKt.getLargeSizeDelayServiceIconByFlavour();
    }

    @Override
    public int getLabelBackground() {
      return R.drawable.bg_label_mobility_nudge_planned;
    }

    @Override
    public int getMotColorTint() {
      return R.color.mot_tint_color;
    }

    @Override
    public int getServiceMessageTitleColor() {
      return R.color.jp_modal_fragment_service_message_warning_text;
    }

    // Every constant resolves the transport icon the same way, through MOTIconKt.getIcon40, so the
    // chosen theme never changes this icon; only the mode passed in does.
    @Override
    public int getMotIcon(final ModeOfTransport mode) {
      return MOTIconKt.getIcon40(mode);
    }
  },
  DELAY {
    @Override
    public int getDefaultLabelPrefix() {
      return R.string.card_title_delay;
    }

    @Override
    public Integer getMotBadge() {
      return MOTIconKt.getLargeSizeDelayServiceIconByFlavour();
    }

    @Override
    public int getLabelBackground() {
      return R.drawable.bg_label_mobility_nudge_planned;
    }

    @Override
    public int getMotColorTint() {
      return R.color.mot_tint_color;
    }

    @Override
    public int getServiceMessageTitleColor() {
      return R.color.jp_modal_fragment_service_message_warning_text;
    }

    @Override
    public int getMotIcon(final ModeOfTransport mode) {
      return MOTIconKt.getIcon40(mode);
    }
  },
  /**
   * Differs from DISRUPTION only in its label prefix string. The enum has no shared default
   * bodies, so a new constant must implement all six methods itself, and a resource change shared
   * by a pair has to be made in both constants.
   */
  CANCELLATION {
    @Override
    public int getDefaultLabelPrefix() {
      return R.string.general_cancellation;
    }

    @Override
    public Integer getMotBadge() {
      return MOTIconKt.getLargeSizeDisruptionServiceIconByFlavour();
    }

    @Override
    public int getLabelBackground() {
      return R.drawable.bg_label_mobility_nudge_cancelled;
    }

    @Override
    public int getMotColorTint() {
      return R.color.mot_tint_color;
    }

    @Override
    public int getServiceMessageTitleColor() {
      return R.color.jp_modal_fragment_service_message_alert_text;
    }

    @Override
    public int getMotIcon(final ModeOfTransport mode) {
      return MOTIconKt.getIcon40(mode);
    }
  },
  DISRUPTION {
    @Override
    public int getDefaultLabelPrefix() {
      return R.string.general_disruption;
    }

    @Override
    public Integer getMotBadge() {
      return MOTIconKt.getLargeSizeDisruptionServiceIconByFlavour();
    }

    @Override
    public int getLabelBackground() {
      return R.drawable.bg_label_mobility_nudge_cancelled;
    }

    @Override
    public int getMotColorTint() {
      return R.color.mot_tint_color;
    }

    @Override
    public int getServiceMessageTitleColor() {
      return R.color.jp_modal_fragment_service_message_alert_text;
    }

    @Override
    public int getMotIcon(final ModeOfTransport mode) {
      return MOTIconKt.getIcon40(mode);
    }
  };
}
