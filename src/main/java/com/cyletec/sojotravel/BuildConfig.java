package com.cyletec.sojotravel;

/**
 * The app module's build constants (Gradle generates this class; the Maven build keeps it here),
 * in the form of the library modules' BuildConfig classes.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyletec.sojotravel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "switzerland";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  /** App Center (crash and update reports) is not part of this build. */
  public static final boolean IS_APP_CENTER_ENABLE = false;
  /** The languages the app ships texts and animations for. */
  public static final String[] SUPPORTED_LANGUAGES = new String[]{"en", "de", "fr", "it"};
}
