/*
 * Keeps a debug flag and a token string in the app's default SharedPreferences, as the
 * SessionPreferences implementation. Writes use apply(), so reads through the same preferences see
 * the new value at once while the disk write happens in the background.
 */
package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DebugPreferences implements SessionPreferences {

    private final SharedPreferences preferences;

    public DebugPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();

        // A null token removes the key, so getToken falls back to its null default again.
        if (token == null) {
            editor.remove("com.cyletec.debug.routing_region");
        } else {
            editor.putString("com.cyletec.debug.routing_region", token);
        }

        editor.apply();
    }

    @Override
    public void setEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();

        // Disabling removes the key instead of storing false; isEnabled reads a missing key as
        // false.
        if (enabled) {
            editor.putBoolean("com.cyletec.debug.enabled", true);
        } else {
            editor.remove("com.cyletec.debug.enabled");
        }

        editor.apply();
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean("com.cyletec.debug.enabled", false);
    }

    @Override
    public String getToken() {
        return preferences.getString("com.cyletec.debug.routing_region", null);
    }
}
