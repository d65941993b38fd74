package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class PayloadResponse extends BaseResponse {

  /** The response payload received from the server. **/
  @SerializedName("responsePayload")
  private GeohashSet responsePayload;

  /**
   * Private no-arg constructor for Gson; the payload stays null when the JSON has no
   * "responsePayload".
   */
  private PayloadResponse() {
  }

  /**
   * Get response payload.
   *
   * @return the response payload
   */
  public GeohashSet getResponsePayload() {
    return responsePayload;
  }
}
