package com.cyletec.upstream.api.data.response;

import com.cyletec.upstream.model.UpstreamOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Raw upstream API response
 */
public final class UpstreamOrdersResponse {

  /**
   * Page metadata: numberOfElements counts the orders in this page only, not across all pages.
   */
  @SerializedName("number") private final int number;
  @SerializedName("numberOfElements") private final int numberOfElements;
  @SerializedName("orders") private final List<UpstreamOrder> orders;
  @SerializedName("first") private final boolean first;
  @SerializedName("last") private final boolean last;

  /**
   * Argument order differs from field order: last comes before first, so swapping them silently
   * swaps the page flags.
   */
  public UpstreamOrdersResponse(int number, int numberOfElements, boolean last, boolean first,
      List<UpstreamOrder> orders) {
    this.number = number;
    this.numberOfElements = numberOfElements;
    this.last = last;
    this.first = first;
    this.orders = orders;
  }

  /**
   * Get current page number
   *
   * @return Integer
   */
  public int getNumber() {
    return number;
  }

  /**
   * Get the number of elements in current page
   *
   * @return Integer
   */
  public int getNumberOfElements() {
    return numberOfElements;
  }

  /**
   * Get the orders list
   *
   * @return List of {@link UpstreamOrder}
   */
  public List<UpstreamOrder> getOrders() {
    // The list is returned without a copy; changes by callers show in this response.
    return orders;
  }

  /**
   * Check if the response is the first page
   *
   * @return True if the response is first page, false otherwise
   */
  public boolean isFirst() {
    return first;
  }

  /**
   * Check if the response is the last page
   *
   * @return True if the response is last page, false otherwise
   */
  public boolean isLast() {
    return last;
  }
}
