/*
 * Carries a token response that Gson fills from the access_token, expires_in, token_type and scope
 * keys, on top of whatever BaseResponse holds.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class AuthToken extends BaseResponse {
  @SerializedName("access_token")
  private final String accessToken;

  @SerializedName("expires_in")
  private int expiresIn;

  @SerializedName("token_type")
  private final String tokenType;

  @SerializedName("scope")
  private String scope;

  /**
   * Gives Gson a no-argument constructor; every field starts null or zero until the JSON values
   * are written in.
   */
  private AuthToken() {
    this(null, null, 0, null);
  }

  public AuthToken(String accessToken, String tokenType, int expiresIn, String scope) {
    this.accessToken = accessToken;
    this.tokenType = tokenType;
    this.expiresIn = expiresIn;
    this.scope = scope;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public int getExpiresIn() {
    return expiresIn;
  }
}
