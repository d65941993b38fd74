package com.cyletec.assistance;

import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.assistance.models.AssistanceJourneyState;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.model.domain.journey.VibeLeg;

import org.joda.time.DateTime;

/**
 * The Assistance API describes higher level use cases for assistance.
 */
public interface Assistance {

  /**
   * Starts Assistance.
   */
  void start();

  /**
   * Starts the handling of nudges.
   */
  void startNudges();

  /**
   * Get the current Assistance state.
   *
   * @return the assistance state
   */
  AssistanceJourneyState getJourneyState();

  /**
   * Get the date when Assistance ends.
   *
   * @return assistance end date
   */
  DateTime getEndAssistanceDate();

  /**
   * Get all information for the cards within one data model.
   *
   * @return the cards data model
   */
  CardsDataModel getCardsDataModel();

  /**
   * Get the active {@link VibeLeg}.
   *
   * @return the active {@link VibeLeg}
   */
  VibeLeg getActiveLeg();

  /**
   * Get the {@link VibeLeg} that is currently active for guidance.
   *
   * @return the active guidance {@link VibeLeg}
   */
  VibeLeg getActiveGuidanceLeg();

  /**
   * Get the state of the card with current focus.
   *
   * @return the card focus state
   */
  AssistanceFocusState getFocusState();

  /**
   * Refreshes Assistance.
   */
  void refresh();

  /**
   * Check if the walking {@link VibeLeg} can be displayed in Assistance.
   *
   * @return {@code true} if it can be displayed or {@code false} otherwise
   */
  boolean canDisplayWalkingLeg(VibeLeg walkingLeg);

  /**
   * Check if the walking {@link VibeLeg} can be updated.
   *
   * @return {@code true} if it can be updated or {@code false} otherwise
   */
  boolean canUpdateWalkingLeg(VibeLeg walkingLeg);

  /**
   * Disable insignificant updates from auto map focus.
   */
  void setDisableInsignificantAutoMapFocusUpdates();

  /**
   * Checks whether the focus of the Assistance UI was overridden by the user.
   *
   * @return {@code true} if the user overrode the focus, otherwise {@code false}
   */
  boolean isFocusOverriddenByUser();

  /**
   * Overrides the focus of the Assistance UI with the given card.
   *
   * @param cardDataItem the card which has focus
   */
  void overrideCardFocus(CardDataItem cardDataItem);

  /** Clears the override focus status. */
  void clearOverrideCardFocus();
}
