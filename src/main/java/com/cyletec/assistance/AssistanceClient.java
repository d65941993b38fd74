/*
 * Exposes the assistance API by forwarding every call to one of two controllers and adding no
 * logic or state of its own. Only startNudges goes to the nudge controller; every other method,
 * including the start call, the journey state, the legs, the cards and the focus override, goes to
 * the assistance controller. Nothing here enforces an order of calls, so any ordering rule rests
 * with the controllers.
 */
package com.cyletec.assistance;

import com.cyletec.assistance.controller.AssistanceController;
import com.cyletec.assistance.controller.AssistanceNudgeController;
import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.assistance.models.AssistanceJourneyState;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.scope.FeatureScope;

import org.joda.time.DateTime;

/**
 * Implementation of {@link Assistance} that delegates to the assistance controllers.
 */
@FeatureScope
public final class AssistanceClient implements Assistance {

  /**
   * Receives every call except startNudges, so journey state, legs, cards and card focus are all
   * read from this one controller.
   */
  private final AssistanceController assistanceController;
  /**
   * Used only by startNudges and held just for that delegation.
   */
  private final AssistanceNudgeController assistanceNudgeController;

  /**
   * Instantiates a new Assistance API.
   *
   * @param assistanceController the assistance controller
   * @param assistanceNudgeController the assistance nudge controller
   */
  public AssistanceClient(
      AssistanceController assistanceController,
      AssistanceNudgeController assistanceNudgeController) {
    this.assistanceController = assistanceController;
    this.assistanceNudgeController = assistanceNudgeController;
  }

  @Override
  public void start() {
    // Starts only the assistance controller; nudges stay off until startNudges is called too, so a
    // caller that wants both must make both calls.
    assistanceController.start();
  }

  @Override
  public void startNudges() {
    // Independent of start: this method touches nothing on the assistance controller.
    assistanceNudgeController.start();
  }

  @Override
  public AssistanceJourneyState getJourneyState() {
    return assistanceController.journeyState();
  }

  @Override
  public DateTime getEndAssistanceDate() {
    return assistanceController.getEndAssistanceDate();
  }

  @Override
  public CardsDataModel getCardsDataModel() {
    return assistanceController.getCardsDataModel();
  }

  @Override
  public VibeLeg getActiveLeg() {
    // The active leg and the active guidance leg come from two separate controller calls, and
    // nothing here reads them as one snapshot.
    return assistanceController.activeLeg();
  }

  @Override
  public VibeLeg getActiveGuidanceLeg() {
    return assistanceController.activeGuidanceLeg();
  }

  @Override
  public AssistanceFocusState getFocusState() {
    return assistanceController.getFocusState();
  }

  @Override
  public void refresh() {
    assistanceController.refresh();
  }

  @Override
  public boolean canDisplayWalkingLeg(VibeLeg vibeLeg) {
    // The leg is passed on unchanged, with no null check at this level, so null handling is up to
    // the controller.
    return assistanceController.canDisplayWalkingLeg(vibeLeg);
  }

  @Override
  public boolean canUpdateWalkingLeg(VibeLeg vibeLeg) {
    return assistanceController.canUpdateWalkingLeg(vibeLeg);
  }

  @Override
  public void setDisableInsignificantAutoMapFocusUpdates() {
    assistanceController.setDisableInsignificantAutoMapFocusUpdates();
  }

  @Override
  public boolean isFocusOverriddenByUser() {
    return assistanceController.isFocusOverriddenByUser();
  }

  @Override
  public void overrideCardFocus(CardDataItem cardDataItem) {
    // Passes the card on unchanged; clearOverrideCardFocus is the call that ends this override.
    assistanceController.overrideCardFocus(cardDataItem);
  }

  @Override
  public void clearOverrideCardFocus() {
    assistanceController.clearOverrideCardFocus();
  }
}
