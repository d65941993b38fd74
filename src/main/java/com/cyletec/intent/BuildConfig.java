package com.cyletec.intent;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.cyletec.intent";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "switzerland";
    public static final String LIBRARY_PACKAGE_NAME = "com.cyletec.intent";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
