package com.cyletec.upstream.api;

/**
 * Upstream Sdk broadcast events
 */
public enum UpstreamSdkEvent {
  RESERVATION_LIST_UPDATED,
  /**
   * Broadcasted when a reservation has started
   */
  RESERVATION_STARTED,
  RESERVATION_CREATED,
  /**
   * Broadcasted when a reservation has been canceled
   */
  RESERVATION_CANCELED,
  /**
   * Broadcasted when a reservation has ended
   */
  RESERVATION_ENDED,
  /**
   * The order and monitoring constants below have no Javadoc; their meaning rests with the code
   * that broadcasts them.
   */
  UPSTREAM_ORDER_STARTED,
  UPSTREAM_ORDER_ENDED,
  ORDER_MONITORING_STARTED,
  ORDER_MONITORING_CANCELLED,
  ORDER_MONITORING_TIME_UPDATED
}
