/*
 * Models one profile preference as a key/value pair that Gson maps to preferenceKey and
 * preferenceValue, and keeps the known keys as constants and two lists that callers reach through
 * Companion.
 */
package com.cyletec.core.vibeclient.profile.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ProfilePreference {
    /**
     * Lets callers write ProfilePreference.Companion.getALL_PREFERENCES() to reach the private
     * static lists.
     */
    public static final ProfilePreference.Companion Companion = new ProfilePreference.Companion((DefaultConstructorMarker)null);
    public static final String EMAIL = "email";
    public static final String EMPLOYER = "employer";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String SHIFT_END = "shiftEnd";
    public static final String SHIFT_START = "shiftStart";
    public static final String WORK_DESIGNATION = "workDesignation";
    /**
     * Every known key, with the three required ones first in the same order as
     * REQUIRED_PREFERENCES.
     */
    private static final List<String> ALL_PREFERENCES;
    /**
     * A subset of ALL_PREFERENCES: email, firstName and lastName.
     */
    private static final List<String> REQUIRED_PREFERENCES;
    @SerializedName("preferenceKey")
    private final String key;
    @SerializedName("preferenceValue")
    private final String value;

    static {
        // The literals match the EMAIL, FIRST_NAME and LAST_NAME constants, so renaming a constant
        // without changing these strings would split the two.
        REQUIRED_PREFERENCES = CollectionsKt.listOf(new String[]{"email", "firstName", "lastName"});
        ALL_PREFERENCES = CollectionsKt.listOf(new String[]{"email", "firstName", "lastName", "employer", "workDesignation", "shiftStart", "shiftEnd"});
    }

    /**
     * Mask 3 sets bits 1 and 2, so both key and value come out null; with mask 2 instead only the
     * value would be nulled and the key kept.
     */
    public ProfilePreference() {
        this((String)null, (String)null, 3, (DefaultConstructorMarker)null);
    }

    public ProfilePreference(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with null.
    public ProfilePreference(String key, String value, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : key, (mask & 2) != 0 ? null : value);
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Holds no state of its own; both getters return the same list objects stored in the outer
     * class.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<String> getALL_PREFERENCES() {
            return ProfilePreference.ALL_PREFERENCES;
        }

        public final List<String> getREQUIRED_PREFERENCES() {
            return ProfilePreference.REQUIRED_PREFERENCES;
        }
    }
}
