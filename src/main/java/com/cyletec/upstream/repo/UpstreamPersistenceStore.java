/*
 * Keeps the access token and two feature flags in a private SharedPreferences file and exposes
 * typed getters and setters for them. Each getter supplies its own default when its key has never
 * been written.
 */
package com.cyletec.upstream.repo;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class UpstreamPersistenceStore {

    public static final String SHARED_PREF_FILE = "Upstream_Shared_Prefs";

    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_AVOID_SWISS_PASS_FEATURE = "key_avoid_swiss_pass_feature";
    public static final String KEY_USE_NEW_BOOKING_ENDPOINT = "use_new_booking_endpoint";

    public static final Companion Companion = new Companion();

    private final SharedPreferences sharedPref;

    public UpstreamPersistenceStore(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Same name as SHARED_PREF_FILE; MODE_PRIVATE limits the file to this app.
        this.sharedPref = context.getSharedPreferences(
            "Upstream_Shared_Prefs",
            Context.MODE_PRIVATE
        );
    }


    /**
     * Removes every key in the file, so afterwards each getter returns its default again.
     */
    public void clear() {
        sharedPref.edit().clear().apply();
    }

    public String getAccessToken() {
        // Empty string when no token is stored yet.
        String value = sharedPref.getString(KEY_ACCESS_TOKEN, "");
        if(value != null) {
            return value;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public boolean getAvoidSwissPassFeature() {
        return sharedPref.getBoolean(KEY_AVOID_SWISS_PASS_FEATURE, false);
    }

    public boolean getUseNewBookingEndPoint() {
        // Defaults to true, so the new booking endpoint is used unless it was explicitly turned
        // off.
        return sharedPref.getBoolean(KEY_USE_NEW_BOOKING_ENDPOINT, true);
    }

    public void setAccessToken(String accessToken) {
        Intrinsics.checkParameterIsNotNull(accessToken, "value");
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read in the same process sees the new token.
        sharedPref.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public void setAvoidSwissPassFeature(boolean useSwissPassFeature) {
        sharedPref.edit().putBoolean(KEY_AVOID_SWISS_PASS_FEATURE, useSwissPassFeature).apply();
    }

    public void setUseNewBookingEndPoint(boolean enabled) {
        sharedPref.edit().putBoolean(KEY_USE_NEW_BOOKING_ENDPOINT, enabled).apply();
    }

    public static final class Companion {
        private Companion() {}

        public static void KEY_ACCESS_TOKEN$annotations() {
        }

        public static void KEY_AVOID_SWISS_PASS_FEATURE$annotations() {
        }

        public static void KEY_USE_NEW_BOOKING_ENDPOINT$annotations() {
        }

        public static void SHARED_PREF_FILE$annotations() {
        }
    }
}
