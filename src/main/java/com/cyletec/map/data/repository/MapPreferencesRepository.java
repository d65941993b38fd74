/*
 * Persists the map bounds the user last viewed, as Gson JSON under one key in a private
 * SharedPreferences file. The setter stores or removes that key and the getter reads it back,
 * returning null when nothing is stored. clear wipes the whole file.
 */
package com.cyletec.map.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MapPreferencesRepository {
    public static final Companion Companion = new Companion(null);
    public static final String KEY_LAST_USER_MAP_SCREEN = "last_user_map_screen";
    public static final String NULL_OBJECT_DEFAULT_JSON = "null";
    public static final String SHARED_PREF_FILE_NAME = "SojoMap";
    private final Context appContext;
    private final Gson gson;
    private final SharedPreferences sharedPref;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MapPreferencesRepository(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        this.appContext = appContext;
        // Mode 0 is Context.MODE_PRIVATE.
        this.sharedPref = this.appContext.getSharedPreferences(SHARED_PREF_FILE_NAME, 0);
        this.gson = new Gson();
    }

    public final void clear() {
        // Removes every key in this preferences file, not only the bounds; apply writes
        // asynchronously.
        this.sharedPref.edit().clear().apply();
    }

    public final LatLngBounds getLastUserMapScreen() {
        String boundsJson = this.sharedPref.getString(KEY_LAST_USER_MAP_SCREEN, null);
        if (boundsJson != null) {
            // Gson rebuilds LatLngBounds reflectively from the JSON written by
            // setLastUserMapScreen.
            return this.gson.fromJson(boundsJson, LatLngBounds.class);
        }
        return null;
    }

    public final void setLastUserMapScreen(LatLngBounds latLngBounds) {
        // Passing null removes the key, so a later getLastUserMapScreen returns null rather than a
        // stale value.
        if (latLngBounds != null) {
            this.sharedPref.edit().putString(KEY_LAST_USER_MAP_SCREEN, this.gson.toJson(latLngBounds)).apply();
        } else {
            this.sharedPref.edit().remove(KEY_LAST_USER_MAP_SCREEN).apply();
        }
    }

    public final Context getAppContext() {
        return this.appContext;
    }
}
