package com.cyletec.onboarding;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyletec.onboarding";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "switzerland";
  public static final String SDK_VERSION = "16.3.2";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  @Deprecated
  public static final String APPLICATION_ID = "com.cyletec.onboarding";
}
