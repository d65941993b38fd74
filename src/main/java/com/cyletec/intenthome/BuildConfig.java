package com.cyletec.intenthome;

public final class BuildConfig {
    @Deprecated
    public static final java.lang.String APPLICATION_ID = "com.cyletec.intenthome";
    public static final java.lang.String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final java.lang.String FLAVOR = "switzerland";
    public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.cyletec.intenthome";
    public static final int VERSION_CODE = 1;
    public static final java.lang.String VERSION_NAME = "1.0";
}
