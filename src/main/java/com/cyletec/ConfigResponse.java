/*
 * A Gson wrapper around one config string read from the "config" key.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
  @SerializedName("config")
  private final String config;

  /**
   * Gives Gson a no-argument constructor to build through.
   */
  private ConfigResponse() {
    this("");
  }

  public ConfigResponse(String config) {
    this.config = config;
  }

  public String getConfig() {
    return config;
  }
}
