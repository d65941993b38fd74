/*
 * Keeps a single assistance nudge state, not tied to any journey, as JSON under one fixed key in
 * the same AssistancePreferences file used for focus states. Set, get and remove mirror the
 * focus-state repository: writes go through AnyKt.toJson and reads go through Gson. The key does
 * not start with the focus-state prefix, so the two repositories never overwrite each other's
 * entries.
 */
package com.cyletec.assistance.repos;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyletec.assistance.models.AssistanceNudgeState;
import com.cyletec.utils.extensions.common.AnyKt;
import com.cyletec.utils.scope.FeatureScope;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

@FeatureScope
public final class AssistanceNudgeStateRepo {
    public static final Companion Companion = new Companion(null);
    public static final String NULL_OBJECT_DEFAULT_JSON = "null";
    public static final String PREF_NAME_KEY_NUDGE_STATE = "assistance-nudge-state";
    private final SharedPreferences sharedPref;

    public AssistanceNudgeStateRepo(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.sharedPref = context.getSharedPreferences(AssistanceFocusStateRepo.SHARED_PREF_FILE_NAME, 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void removeAssistanceNudgeState() {
        // After this, the next get returns null.
        this.sharedPref.edit().remove(PREF_NAME_KEY_NUDGE_STATE).apply();
    }

    public final AssistanceNudgeState getAssistanceNudgeState() {
        // An absent key gives the text null and so a null state, and a JsonParseException is
        // swallowed the same way, so callers must treat null as no saved state.
        String json = this.sharedPref.getString(PREF_NAME_KEY_NUDGE_STATE, NULL_OBJECT_DEFAULT_JSON);
        AssistanceNudgeState state = null;
        if (json != null) {
            try {
                Type type = new AssistanceNudgeStateRepo$getAssistanceNudgeState$$inlined$fromJson$1().getType();
                state = new Gson().fromJson(json, type);
            } catch (JsonParseException e) {
            }
        }
        return state;
    }

    public final void setAssistanceNudgeState(AssistanceNudgeState state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.sharedPref.edit().putString(PREF_NAME_KEY_NUDGE_STATE, AnyKt.toJson(state)).apply();
    }
}
