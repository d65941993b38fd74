package com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg;

/**
 * Represents different possible steps of the booking screen.
 */
public enum BookingScreenStep {
  /**
   * Declaration order sets each ordinal, so reordering changes ordinal() and compareTo results.
   */
  LOADING,
  WAITING_DRIVER,
  PRE_BOOKING_CONFIRMING,
  DRIVER_INFO

}
