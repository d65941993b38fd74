package com.cyletec.upstream.api.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Upstream Booking API start Rental response object
 */
public final class UpstreamStartRentalResponse {

  @SerializedName("orderId") private final String orderId;
  /**
   * Kept as the raw string from the response; no date parsing happens in this class.
   */
  @SerializedName("startedAt") private final String startedAt;

  /**
   * Create the start rental response object
   *
   * @param orderId The created order id on the Upstream Booking API
   * @param startedAt The starting time of the rental
   */
  public UpstreamStartRentalResponse(String orderId, String startedAt) {
    this.orderId = orderId;
    this.startedAt = startedAt;
  }

  /**
   * Get the order id
   *
   * @return String of the order id
   */
  public String getOrderId() {
    // Returned as received, so it is null if the response had no "orderId".
    return orderId;
  }

  /**
   * Get the rental start time
   *
   * @return String of the rental start time
   */
  public String getStartedAt() {
    return startedAt;
  }
}
