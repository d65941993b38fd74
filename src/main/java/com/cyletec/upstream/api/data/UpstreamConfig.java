/*
 * Resolves the base URLs that outgoing requests are rewritten to, keyed by the placeholder origins
 * BASE_URL and MOBILITY_BASE_URL. getUpstreamEnv maps the wrapper's build type to an environment.
 * That environment decides which fallback URL applies when VibeSdk has no project URL for a key.
 * The legacy booking URL depends on the build type directly and ignores VibeSdk. getBaseUrls and
 * getLegacyBaseUrls differ only in the booking entry.
 */
package com.cyletec.upstream.api.data;

import com.cyletec.vibe.VibeSdk;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

/**
 * Environment and endpoint config for Upstream services
 */
public final class UpstreamConfig {

  public static final String BASE_URL = "https://upstream_url_base";
  public static final String MOBILITY_BASE_URL = "https://mobility_info_sbb_url_base";
  public static final UpstreamConfig INSTANCE = new UpstreamConfig();

  private static BuildTypeWrapper BUILD_TYPE = BuildTypeWrapper.INSTANCE;

  private UpstreamConfig() {
    // Hide
  }

  private String getBaseUrl() {
    // A non-null project URL wins for TEST, STAGING and RELEASE, while DEVELOPMENT and INTEGRATION
    // reach the default branch, which overwrites it.
    String value = VibeSdk.getInstance().getProjectUrl("booking_sbb_url_base");
    switch (getUpstreamEnv()) {
      case TEST:
        if (value == null) value = "https://reservations-qa.example";
        break;
      case STAGING:
        if (value == null) value = "https://reservations-preprod.example";
        break;
      case RELEASE:
        if (value == null) value = "https://reservations.example/master/api/me";
        break;
      default:
        // Other environments always use the test endpoint
        value = "https://reservations-qa.example";
        break;
    }
    return value;
  }

  private String getLegacyBaseUrl() {
    switch (BUILD_TYPE.getBuildType()) {
      case "release":
        return "https://reservations.example/master/api/me";
      case "staging":
        return "https://legacy-preprod.example/staging/api/me/";
      case "develop":
        return "https://legacy-qa.example/test/api/me";
      default:
        return "https://legacy-dev.example/develop/api/me";
    }
  }

  private String getMobilityBaseUrl() {
    String value = VibeSdk.getInstance().getProjectUrl("mobility_info_sbb_url_base");
    switch (getUpstreamEnv()) {
      case TEST:
        if (value == null) value = "https://transit-info-qa.example";
        break;
      case STAGING:
        if (value == null) value = "https://transit-info-preprod.example";
        break;
      case RELEASE:
        // With no project URL, RELEASE yields an empty string, which HttpUrl cannot parse, so the
        // rewrite interceptor throws for mobility requests.
        if (value == null) value = "";
        break;
      default:
        // Other environments always use the test endpoint
        value = "https://transit-info-qa.example";
        break;
    }
    return value;
  }

  public Map<String, String> getBaseUrls() {
    return MapsKt.mapOf(
        TuplesKt.to(BASE_URL, getBaseUrl()),
        TuplesKt.to(MOBILITY_BASE_URL, getMobilityBaseUrl())
    );
  }

  public Map<String, String> getLegacyBaseUrls() {
    return MapsKt.mapOf(
        TuplesKt.to(BASE_URL, getLegacyBaseUrl()),
        TuplesKt.to(MOBILITY_BASE_URL, getMobilityBaseUrl())
    );
  }

  /**
   * INTEGRATION is never returned here; any build type other than the three listed gives
   * DEVELOPMENT.
   */
  public UpstreamEnv getUpstreamEnv() {
    switch (BUILD_TYPE.getBuildType()) {
      case "release":
        return UpstreamEnv.RELEASE;
      case "staging":
        return UpstreamEnv.STAGING;
      case "develop":
        return UpstreamEnv.TEST;
      default:
        return UpstreamEnv.DEVELOPMENT;
    }
  }
}
