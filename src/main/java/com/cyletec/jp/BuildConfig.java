package com.cyletec.jp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyletec.jp";
  @Deprecated
  public static final String APPLICATION_ID = "com.cyletec.jp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "switzerland";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
