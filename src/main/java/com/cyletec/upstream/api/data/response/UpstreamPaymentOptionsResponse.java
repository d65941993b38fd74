package com.cyletec.upstream.api.data.response;

import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment Options Response object
 */
public final class UpstreamPaymentOptionsResponse {

  /**
   * Read from the JSON "items" array; Gson leaves it null when the field is absent.
   */
  @SerializedName("items") private final List<UpstreamPaymentOption> items;

  /**
   * Create the payment options object
   *
   * @param items list of the user's {@link UpstreamPaymentOption}
   */
  public UpstreamPaymentOptionsResponse(List<UpstreamPaymentOption> items) {
    this.items = items;
  }

  /**
   * Get the list of user's payment options
   *
   * @return List of {@link UpstreamPaymentOption}
   */
  public List<UpstreamPaymentOption> getItems() {
    // Returned without a copy, so callers share the list with this response.
    return items;
  }
}
