package com.cyletec.upstream.api.data.request;

import com.cyletec.upstream.model.UpstreamLocation;
import com.google.gson.annotations.SerializedName;

/**
 * Upstream Booking API start Rental request object
 */
public final class UpstreamStartRentalRequest {

  @SerializedName("providerId") private final String providerId;
  @SerializedName("vehicleId") private final String vehicleId;
  @SerializedName("paymentAlias") private final String paymentAlias;
  @SerializedName("location") private final UpstreamLocation location;

  /**
   * Private, so instances come only from Builder: the ids are always passed, location and
   * paymentAlias are optional.
   */
  private UpstreamStartRentalRequest(String providerId, String vehicleId,
      String paymentAlias, UpstreamLocation location) {
    this.providerId = providerId;
    this.vehicleId = vehicleId;
    this.paymentAlias = paymentAlias;
    this.location = location;
  }

  /**
   * Start rental request builder
   */
  public static final class Builder {

    /**
     * The ids are fixed when the builder is created; location and paymentAlias stay null until
     * their setters run.
     */
    private final String providerId;
    private final String vehicleId;
    private UpstreamLocation location;
    private String paymentAlias;

    /**
     * Create the Builder
     *
     * @param providerId The sharing provider Id
     * @param vehicleId The Id of the item
     */
    public Builder(String providerId, String vehicleId) {
      this.providerId = providerId;
      this.vehicleId = vehicleId;
    }

    /**
     * Build the requests objects
     *
     * @return {@link UpstreamStartRentalRequest}
     */
    public UpstreamStartRentalRequest build() {
      // Nothing is validated here, and each call creates a new request, so one builder can produce
      // several.
      return new UpstreamStartRentalRequest(providerId, vehicleId, paymentAlias, location);
    }

    /**
     * Set the starting location of the item
     *
     * @param location The item starting {@link UpstreamLocation} point
     * @return {@link Builder}
     */
    public Builder location(UpstreamLocation location) {
      // Calling a setter again replaces the earlier value.
      this.location = location;
      return this;
    }

    /**
     * Set the nickname of the payment method
     *
     * @param paymentAlias Nick name of the payment method
     * @return {@link Builder}
     */
    public Builder paymentAlias(String paymentAlias) {
      this.paymentAlias = paymentAlias;
      return this;
    }
  }
}
