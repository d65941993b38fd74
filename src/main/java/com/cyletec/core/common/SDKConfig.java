/*
 * Mutable holder for version, key, flavor, package and source-id settings, filled through setters
 * after construction. SDKConfigKt.sdkConfig creates one and hands it to a caller block to
 * populate. Until a setter runs, the string fields return empty strings rather than null,
 * versionCode is 0 and isIgnoreSourceId is false.
 */
package com.cyletec.core.common;

public final class SDKConfig {

    private int versionCode;

    /**
     * Starts as an empty string; the setters store whatever they are given, including null, with
     * no check.
     */
    private String googleApiKey = "";

    private String flavor = "";

    private String sha1Key = "";

    private String appPackageName = "";

    private boolean isIgnoreSourceId;

    public final String getAppPackageName() {
        return this.appPackageName;
    }

    public final String getFlavor() {
        return this.flavor;
    }

    public final String getGoogleApiKey() {
        return this.googleApiKey;
    }

    public final String getSha1Key() {
        return this.sha1Key;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final boolean isIgnoreSourceId() {
        return this.isIgnoreSourceId;
    }

    public final void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public final void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public final void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    public final void setIgnoreSourceId(boolean isIgnoreSourceId) {
        this.isIgnoreSourceId = isIgnoreSourceId;
    }

    public final void setSha1Key(String sha1Key) {
        this.sha1Key = sha1Key;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
