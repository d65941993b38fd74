package com.cyletec;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.google.gson.annotations.SerializedName;

/**
 * Response carrying the disruption notifications state.
 */
public class DisruptionsNotificationResponse extends BaseResponse {

  /** The disruption notifications state. **/
  @SerializedName("data")
  private final DisruptionsNotificationState state;

  /**
   * No-arg constructor for Gson. It passes null so the final field is assigned, and Gson then
   * fills "data" from the JSON.
   */
  private DisruptionsNotificationResponse() {
    this(null);
  }

  /**
   * The state may be null, and getState returns it unchanged.
   */
  public DisruptionsNotificationResponse(DisruptionsNotificationState state) {
    this.state = state;
  }

  /**
   * Get disruption notifications state
   *
   * @return the disruption notifications state
   */
  public DisruptionsNotificationState getState() {
    return state;
  }
}
