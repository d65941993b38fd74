/*
 * Stores one assistance focus state per journey as JSON in the private AssistancePreferences file,
 * under a key made of a fixed prefix and the journey id. setAssistanceFocusState writes a state
 * and getAssistanceFocusState reads it back for a VibeJourney through Gson.
 * removeAssistanceFocusState deletes it. The three methods share only the SharedPreferences handle
 * and the key scheme.
 */
package com.cyletec.assistance.repos;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.extensions.common.AnyKt;
import com.cyletec.utils.scope.FeatureScope;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

@FeatureScope
public final class AssistanceFocusStateRepo {
    public static final Companion Companion = new Companion(null);
    public static final String NULL_OBJECT_DEFAULT_JSON = "null";
    public static final String PREF_NAME_KEY_ASSISTANCE_FOCUS_STATE_PREFIX = "assistance-focus-state-";
    public static final String SHARED_PREF_FILE_NAME = "AssistancePreferences";
    private final SharedPreferences sharedPref;

    public AssistanceFocusStateRepo(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Mode 0 is MODE_PRIVATE, and AssistanceNudgeStateRepo opens this same file by name.
        this.sharedPref = context.getSharedPreferences(SHARED_PREF_FILE_NAME, 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final AssistanceFocusState getAssistanceFocusState(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "journey");
        // Journey id 42 gives the key assistance-focus-state-42; set and remove build the same key
        // from a string id, which must match what getId() yields here.
        String key = PREF_NAME_KEY_ASSISTANCE_FOCUS_STATE_PREFIX + journey.getId();
        // A missing key yields the text null, which Gson turns into a null state, so this returns
        // null both when nothing is stored and when the stored JSON fails to parse.
        String json = this.sharedPref.getString(key, NULL_OBJECT_DEFAULT_JSON);
        AssistanceFocusState state = null;
        if (json != null) {
            try {
                Type type = new AssistanceFocusStateRepo$getAssistanceFocusState$$inlined$fromJson$1().getType();
                state = new Gson().fromJson(json, type);
            } catch (JsonParseException e) {
            }
        }
        return state;
    }

    public final void removeAssistanceFocusState(String journeyId) {
        Intrinsics.checkParameterIsNotNull(journeyId, "journeyId");
        String key = PREF_NAME_KEY_ASSISTANCE_FOCUS_STATE_PREFIX + journeyId;
        this.sharedPref.edit().remove(key).apply();
    }

    public final void setAssistanceFocusState(AssistanceFocusState state, String journeyId) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(journeyId, "journeyId");
        String key = PREF_NAME_KEY_ASSISTANCE_FOCUS_STATE_PREFIX + journeyId;
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after this sees the new value.
        this.sharedPref.edit().putString(key, AnyKt.toJson(state)).apply();
    }
}
