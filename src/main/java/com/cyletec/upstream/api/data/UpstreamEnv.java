package com.cyletec.upstream.api.data;

/**
 * Currently available environments for upstream connection
 */
public enum UpstreamEnv {
  /**
   * Used on builds of any other build type
   */
  DEVELOPMENT,
  /**
   * Used on develop builds
   */
  TEST,
  /**
   * Never returned by UpstreamConfig.getUpstreamEnv, so no URL branch is reached for it.
   */
  INTEGRATION,
  /**
   * Used on staging builds
   */
  STAGING,
  /**
   * Used on release builds
   */
  RELEASE
}
