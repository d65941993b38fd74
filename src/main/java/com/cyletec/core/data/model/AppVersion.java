/*
 * Holds a two-part major.minor app version and compares two versions by major first, then by
 * minor. It can also parse a version from a name string. The nested Companion gives static-style
 * access to the parser and to a shared default of 3.5. The parser uses that default for any part
 * it cannot find, and returns the whole default when a number does not fit an int.
 */
package com.cyletec.core.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class AppVersion {
    public static final AppVersion.Companion Companion = new AppVersion.Companion((DefaultConstructorMarker) null);
    private final int majorVersion;
    private final int minorVersion;
    private static final AppVersion defaultAppVersion;

    public final int getMajorVersion() {
        return this.majorVersion;
    }

    public final int getMinorVersion() {
        return this.minorVersion;
    }

    /**
     * Compares the fields directly with 3 and 5, the values in defaultAppVersion, so any instance
     * built as 3.5 counts, not only the shared one.
     */
    public final boolean isDefaultVersion() {
        return this.majorVersion == 3 && this.minorVersion == 5;
    }

    /**
     * True only when strictly newer: 4.0 against 3.9 passes on major, 3.6 against 3.5 passes on
     * minor, and 3.5 against 3.5 is false.
     */
    public final boolean isNewVersion(AppVersion comparedVersion) {
        return this.majorVersion > comparedVersion.majorVersion
                || (this.majorVersion == comparedVersion.majorVersion && this.minorVersion > comparedVersion.minorVersion);
    }

    public AppVersion(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    static {
        // Built once when the class loads; getDefaultAppVersion reads this field at call time.
        defaultAppVersion = new AppVersion(3, 5);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppVersion getDefaultAppVersion() {
            return AppVersion.defaultAppVersion;
        }

        public final AppVersion fromAppVersionName(String versionName) {
            // find takes the first match anywhere in the name, so "3.12-beta" gives groups "3" and
            // "12" and the result 3.12, while "beta" has no digit pair, returns null, and both
            // parts fall back to 3 and 5.
            MatchResult versionCodeMatcher = new Regex("(\\d+).(\\d+)+").find(versionName, 0);

            try {
                // Each missing part falls back to the matching part of the default version
                MatchGroupCollection groups;
                MatchGroup group;
                String value;
                int majorVersion;
                if (versionCodeMatcher != null && (groups = versionCodeMatcher.getGroups()) != null
                        && (group = groups.get(1)) != null && (value = group.getValue()) != null) {
                    majorVersion = Integer.parseInt(value);
                } else {
                    majorVersion = getDefaultAppVersion().getMajorVersion();
                }
                MatchGroupCollection groups2;
                MatchGroup group2;
                String value2;
                int minorVersion;
                if (versionCodeMatcher != null && (groups2 = versionCodeMatcher.getGroups()) != null
                        && (group2 = groups2.get(2)) != null && (value2 = group2.getValue()) != null) {
                    minorVersion = Integer.parseInt(value2);
                } else {
                    minorVersion = getDefaultAppVersion().getMinorVersion();
                }
                return new AppVersion(majorVersion, minorVersion);
            } catch (NumberFormatException e) {
                return AppVersion.Companion.getDefaultAppVersion();
            }
        }
    }
}
