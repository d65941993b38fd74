package com.cyletec.upstream.api.data;

/**
 * Supplies the build type used in {@link UpstreamConfig}
 */
public final class BuildTypeWrapper {

  public static final BuildTypeWrapper INSTANCE = new BuildTypeWrapper();

  private BuildTypeWrapper() {
    // Hide constructor
  }

  /**
   * Always returns "release", so UpstreamConfig always resolves to RELEASE.
   */
  public String getBuildType() {
    return "release";
  }
}
