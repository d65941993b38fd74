package com.cyletec.upstream.api.data.request;

import com.cyletec.upstream.model.UpstreamLocation;
import com.google.gson.annotations.SerializedName;

/**
 * Upstream Booking API end Rental request object
 */
public final class UpstreamEndRentalRequest {

  /**
   * Sent as the JSON "location" field; with Gson's default settings a null location is left out.
   */
  @SerializedName("location") private final UpstreamLocation location;

  /**
   * Create the end rental request object
   *
   * @param location The ending location of the item
   */
  public UpstreamEndRentalRequest(UpstreamLocation location) {
    this.location = location;
  }
}
