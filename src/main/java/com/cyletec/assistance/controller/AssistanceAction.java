package com.cyletec.assistance.controller;

/**
 * Holds the action names used to report assistance events. Each value is a distinct string, so no
 * two actions share a name.
 */
public final class AssistanceAction {

  /**
   * Reports that the assistance has been started.
   */
  public static final String ACTION_ASSISTANCE_STARTED = "AssistanceStarted";

  /** Reports that the assistance has been stopped. */
  public static final String ACTION_ASSISTANCE_ENDED = "AssistanceEnded";

  /** Reports a states update of the cards model. */
  public static final String ACTION_CARDS_UPDATE = "AssistanceCardsUpdated";

  /**
   * Reports a walking leg update.
   */
  public static final String WALKING_LEG_UPDATE = "AssistanceWalkingLegUpdate";

  /**
   * Reports a nudge update.
   */
  public static final String ASSISTANCE_NUDGE_UPDATE = "AssistanceNudgeUpdated";

  /**
   * Reports that a nudge was cancelled.
   */
  public static final String ASSISTANCE_NUDGE_CANCELLED = "AssistanceNudgeCancelled";

  /**
   * Reports a nudge update that cancels all nudges.
   */
  public static final String ASSISTANCE_NUDGE_CANCEL_ALL = "AssistanceNudgeCancelAll";

  /**
   * Same as the nudge actions but to process with refresh
   */
  public static final String ASSISTANCE_NUDGE_UPDATE_REFRESH = "AssistanceNudgeUpdateRefresh";
  /**
   * These are the refresh counterparts of ASSISTANCE_NUDGE_CANCELLED and
   * ASSISTANCE_NUDGE_CANCEL_ALL.
   */
  public static final String ASSISTANCE_NUDGE_CANCELLED_REFRESH = "AssistanceNudgeCancelledRefresh";
  public static final String ASSISTANCE_NUDGE_CANCEL_ALL_REFRESH = "AssistanceNudgeCancelAllRefresh";

  /**
   * Reports that the card focus has changed.
   */
  public static final String ACTION_CARD_FOCUS_UPDATE = "AssistanceCardFocusUpdated";

  /**
   * Reports that the journey map focus has changed.
   */
  public static final String ACTION_JOURNEY_MAP_FOCUS_UPDATE = "AssistanceJourneyMapFocusUpdated";

  /**
   * This is the only instance, because the constructor is private.
   */
  public static final AssistanceAction INSTANCE = new AssistanceAction();

  private AssistanceAction() {
    // Prevent construction of instances
  }
}
